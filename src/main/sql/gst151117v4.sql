-- GST rate / HSN lookup data read by emicalculator.offlinedictionarydemo (asset gst151117v4.db).
-- Rates as in the GST rate schedules in force from 15 Nov 2017. lang 1 = English, lang 2 = Hindi.
-- Build: rm -f src/main/assets/gst151117v4.db && sqlite3 src/main/assets/gst151117v4.db < src/main/sql/gst151117v4.sql
PRAGMA user_version = 1;

CREATE TABLE gst_data (
    lang        INTEGER NOT NULL,
    hsn         TEXT    NOT NULL,
    description TEXT    NOT NULL,
    rate        TEXT    NOT NULL,
    type        TEXT    NOT NULL
);

INSERT INTO gst_data VALUES (1, '0401', 'Milk and cream, fresh, not concentrated nor sweetened', '0%', 'Goods');
INSERT INTO gst_data VALUES (1, '0405', 'Butter and other fats and oils derived from milk', '12%', 'Goods');
INSERT INTO gst_data VALUES (1, '0902', 'Tea, whether or not flavoured', '5%', 'Goods');
INSERT INTO gst_data VALUES (1, '1701', 'Cane or beet sugar', '5%', 'Goods');
INSERT INTO gst_data VALUES (1, '2523', 'Portland cement and other hydraulic cements', '28%', 'Goods');
INSERT INTO gst_data VALUES (1, '3401', 'Soap and organic surface-active products for use as soap', '18%', 'Goods');
INSERT INTO gst_data VALUES (1, '8471', 'Computers (automatic data processing machines) and their units', '18%', 'Goods');
INSERT INTO gst_data VALUES (1, '8703', 'Motor cars and other motor vehicles for the transport of persons', '28%', 'Goods');
INSERT INTO gst_data VALUES (1, '9963', 'Restaurant services (food and beverages served)', '5%', 'Services');
INSERT INTO gst_data VALUES (1, '9983', 'Other professional, technical and business services', '18%', 'Services');

INSERT INTO gst_data VALUES (2, '0401', 'दूध और मलाई, ताज़ा, न गाढ़ा किया हुआ न मीठा किया हुआ', '0%', 'वस्तुएँ');
INSERT INTO gst_data VALUES (2, '0405', 'मक्खन और दूध से प्राप्त अन्य वसा और तेल', '12%', 'वस्तुएँ');
INSERT INTO gst_data VALUES (2, '0902', 'चाय, सुगंधित हो या नहीं', '5%', 'वस्तुएँ');
INSERT INTO gst_data VALUES (2, '1701', 'गन्ने या चुकंदर की चीनी', '5%', 'वस्तुएँ');
INSERT INTO gst_data VALUES (2, '2523', 'पोर्टलैंड सीमेंट और अन्य हाइड्रोलिक सीमेंट', '28%', 'वस्तुएँ');
INSERT INTO gst_data VALUES (2, '3401', 'साबुन और साबुन के रूप में प्रयोग होने वाले कार्बनिक सतह-सक्रिय उत्पाद', '18%', 'वस्तुएँ');
INSERT INTO gst_data VALUES (2, '8471', 'कंप्यूटर (स्वचालित डेटा प्रोसेसिंग मशीनें) और उनकी इकाइयाँ', '18%', 'वस्तुएँ');
INSERT INTO gst_data VALUES (2, '8703', 'व्यक्तियों के परिवहन के लिए मोटर कारें और अन्य मोटर वाहन', '28%', 'वस्तुएँ');
INSERT INTO gst_data VALUES (2, '9963', 'रेस्टोरेंट सेवाएँ (भोजन और पेय परोसना)', '5%', 'सेवाएँ');
INSERT INTO gst_data VALUES (2, '9983', 'अन्य पेशेवर, तकनीकी और व्यावसायिक सेवाएँ', '18%', 'सेवाएँ');

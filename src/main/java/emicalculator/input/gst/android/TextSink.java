/*
 * Receiver of committed text, with a separate flush call.
 */
package emicalculator.input.gst.android;

interface TextSink {

    void commit(String text);

    void flush();
}

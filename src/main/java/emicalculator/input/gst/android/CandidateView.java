package emicalculator.input.gst.android;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Candidate strip. It keeps the service that picks a suggestion and the words it shows.
 */
public class CandidateView extends View {

    private KeyboardService service;
    private List<String> candidates = new ArrayList<String>();

    public CandidateView(Context context) {
        super(context);
    }

    void setService(KeyboardService listener) {
        service = listener;
    }

    /**
     * Empties the word list and asks for a redraw, so the strip shows no words on its next draw.
     */
    void clearCandidates() {
        candidates.clear();
        invalidate();
    }
}

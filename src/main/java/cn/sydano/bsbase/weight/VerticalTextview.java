/*
 * Cycles a list of strings through one single-line TextView. The next runnable shows the current
 * entry, advances the index and reposts itself after stillTime milliseconds, so the cycle runs
 * until the list is empty.
 */
package cn.sydano.bsbase.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;

/** Shows the list one line at a time; after startAutoScroll each line stays the still time, then the next follows. */
public class VerticalTextview extends TextView {
    private ArrayList<String> textList = new ArrayList<>();
    private long stillTime = 3000;
    private int index;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            // An empty list ends the chain without reposting; startAutoScroll must be called to
            // begin again.
            if (textList.isEmpty()) {
                return;
            }
            setText(textList.get(index));
            // Wraps around: with three entries, index 2 shows the third and goes back to 0.
            index = (index + 1) % textList.size();
            postDelayed(this, stillTime);
        }
    };

    public VerticalTextview(Context context) {
        this(context, null);
    }

    public VerticalTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine();
    }

    public void setTextList(ArrayList<String> list) {
        // The list is stored as given. Resetting index keeps a shorter list from being read past
        // its end, and a running cycle picks up the new list on its next tick.
        textList = list;
        index = 0;
    }

    public void setTextStillTime(long time) {
        stillTime = time;
    }

    public void startAutoScroll() {
        // Removing any pending post first keeps a single chain; two chains would switch lines
        // twice as often.
        removeCallbacks(next);
        next.run();
    }
}

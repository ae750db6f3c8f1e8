package app.lock;

import java.util.List;

import ralvidor.connect.freevpn.key.lock.view.LockPatternView;

public class LockPatternHelper implements LockPatternView.OnPatternListener {
    public PatternListener patternListener;
    public LockPatternView patternView;
    /**
     * Posted by callers to reset the drawn pattern on the view given at construction.
     */
    public Runnable clearRunnable = new Runnable() {
        @Override
        public void run() {
            patternView.clearPattern();
        }
    };


    public LockPatternHelper(LockPatternView view) {
        this.patternView = view;
    }

    // Only the finished pattern is handed on; start, clear and each added cell are not.
    @Override
    public void onPatternStart() {
    }

    @Override
    public void onPatternCleared() {
    }

    @Override
    public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {
    }

    /**
     * Hands the finished pattern on to the screen's PatternListener.
     */
    @Override
    public void onPatternDetected(List<LockPatternView.Cell> pattern) {
        if (patternListener != null) {
            patternListener.onPatternDetected(pattern);
        }
    }

    /**
     * Receives the cells of a completed pattern.
     */
    public interface PatternListener {
        void onPatternDetected(List<LockPatternView.Cell> list);
    }
}

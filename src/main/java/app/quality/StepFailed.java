package app.quality;

/**
 * The failed result; INSTANCE is the one instance.
 */
public final class StepFailed extends StepResult {
    public static final StepFailed INSTANCE = new StepFailed();

    private StepFailed() {
    }
}

package app.quality;

/**
 * The app's result of a step: StepSucceeded when it succeeded (with its value), StepFailed when
 * it failed.
 */
public abstract class StepResult {
    StepResult() {
    }
}

package app.quality;

/**
 * The successful result, holding its value.
 */
public final class StepSucceeded<T> extends StepResult {
    public final T value;

    public StepSucceeded(T value) {
        this.value = value;
    }
}

package app.vpn.free.core.lock.stage;

/**
 * The steps of recording a new pattern: draw it (Introduction, or again after ChoiceTooShort),
 * then draw it once more to confirm (NeedToConfirm, or again after ConfirmWrong), until it is
 * confirmed (ChoiceConfirmed). Saved states keep the ordinal, so the order must stay.
 */
public enum UiStage {
    Introduction,
    ChoiceTooShort,
    FirstChoiceValid,
    NeedToConfirm,
    ConfirmWrong,
    ChoiceConfirmed
}

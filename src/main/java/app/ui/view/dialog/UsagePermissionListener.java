package app.ui.view.dialog;

/**
 * What UsageAccessDialog's confirm button asks for: the system usage-access settings.
 */
public interface UsagePermissionListener {
    void openUsageSettings();
}

/*
 * Shows a DialogFragment without the saved-state check of the standard commit, so it can be shown
 * after the host has saved its state. RemindDialog and UpdateDialog extend it.
 */
package ralvidor.connect.freevpn.key.ui.dialog;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.lang.reflect.Field;

public class FixStateFragmentDialog extends DialogFragment {
    @Override
    public void show(FragmentManager fragmentManager, String tag) {
        // If this instance is already added, it returns so the same fragment is never added twice.
        if (isAdded()) {
            return;
        }
        try {
            // set the private show flags by reflection, then commit allowing state loss
            Class<?> cls = Class.forName("androidx.fragment.app.DialogFragment");
            Field mDismissed = cls.getDeclaredField("mDismissed");
            mDismissed.setAccessible(true);
            mDismissed.set(this, false);
            Field mShownByMe = cls.getDeclaredField("mShownByMe");
            mShownByMe.setAccessible(true);
            mShownByMe.set(this, true);
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(this, tag);
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            // A failed field lookup or commit is printed here, and the dialog is not shown.
            e.printStackTrace();
        }
    }
}

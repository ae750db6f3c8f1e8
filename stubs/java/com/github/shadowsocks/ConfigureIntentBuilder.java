package com.github.shadowsocks;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import kotlin.jvm.JvmClassMappingKt;
import kotlin.jvm.functions.Function1;
import kotlin.reflect.KClass;

/**
 * Stand-in for the shadowsocks core's configure-intent builder (Core.configureIntent): a
 * PendingIntent that brings the given activity to the front.
 */
public final class ConfigureIntentBuilder implements Function1<Context, PendingIntent> {
    private final KClass<?> activity;

    public ConfigureIntentBuilder(KClass<?> activity) {
        this.activity = activity;
    }

    @Override
    public PendingIntent invoke(Context context) {
        Intent intent = new Intent(context, JvmClassMappingKt.getJavaClass(activity))
                .setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
    }
}

/*
 * Publishes three dynamic launcher shortcuts labelled live, buy and car, replacing any earlier
 * dynamic set. Each shortcut carries two intents: MainActivity with FLAG_ACTIVITY_CLEAR_TASK, then
 * an ECAR_SHORTCUT action intent. That second intent's SHORTCUTTYPE extra ("live", "buy" or "car")
 * names the section to open.
 */
package com.tortemex.ecargroupon.shortcut;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;

import com.tortemex.ecargroupon.MainActivity;
import com.tortemex.ecargroupon.R;

import java.util.Arrays;

public class ShortcutHelper {

    /**
     * Action of the second intent in every shortcut; it is paired with the SHORTCUTTYPE extra.
     */
    public static final String ACTION_SHORTCUT = "ECAR_SHORTCUT";

    /**
     * TargetApi only silences lint and adds no runtime check, so callers must ensure the device
     * API level supports ShortcutManager.
     */
    @TargetApi(Build.VERSION_CODES.O)
    public void createDynamicShortcuts(ShortcutManager shortcutManager, Context context) {
        // The shortcutManager parameter is ignored; the manager used is fetched from context here.
        ShortcutManager shortcutManagers = context.getSystemService(ShortcutManager.class);
        // The system launches a shortcut's intents as a stack with the last one on top, so
        // MainActivity sits beneath the ECAR_SHORTCUT intent. The id "shortcut_live" identifies
        // this shortcut when it is updated.
        ShortcutInfo shortcut1 = new ShortcutInfo.Builder(context, "shortcut_live")
                .setShortLabel("直播")
                .setLongLabel("直播")
                .setIcon(Icon.createWithResource(context, R.drawable.zhibo_shortcut))
                .setIntents(new Intent[]{
                        new Intent(Intent.ACTION_MAIN, Uri.EMPTY, context, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK),
                        new Intent(ACTION_SHORTCUT).putExtra("SHORTCUTTYPE", "live")
                })
                .build();
        ShortcutInfo shortcut2 = new ShortcutInfo.Builder(context, "shortcut_buy")
                .setShortLabel("买车")
                .setLongLabel("买车")
                .setIcon(Icon.createWithResource(context, R.drawable.maiche_shortcut))
                .setIntents(new Intent[]{
                        new Intent(Intent.ACTION_MAIN, Uri.EMPTY, context, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK),
                        new Intent(ACTION_SHORTCUT).putExtra("SHORTCUTTYPE", "buy")
                })
                .build();
        ShortcutInfo shortcut3 = new ShortcutInfo.Builder(context, "shortcut_car")
                .setShortLabel("选车")
                .setLongLabel("选车")
                .setIcon(Icon.createWithResource(context, R.drawable.xuanche_shortcut))
                .setIntents(new Intent[]{
                        new Intent(Intent.ACTION_MAIN, Uri.EMPTY, context, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK),
                        new Intent(ACTION_SHORTCUT).putExtra("SHORTCUTTYPE", "car")
                })
                .build();
        // setDynamicShortcuts replaces the entire dynamic list, so calling this again re-publishes
        // the same three ids rather than adding duplicates.
        shortcutManagers.setDynamicShortcuts(Arrays.asList(shortcut1, shortcut2, shortcut3));
    }
}

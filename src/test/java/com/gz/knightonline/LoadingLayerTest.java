/*
 * Checks the loading overlay through the window manager's view list. show and hide are counted, so
 * two shows and one hide leave one overlay. setMiddleText updates the overlay's text view, and
 * Back removes the overlay only while removal is enabled.
 */
package com.gz.knightonline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.gz.knightonline.views.LoadingLayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class LoadingLayerTest {

    /**
     * Only LoadingView windows are counted, so other windows the activity adds do not change the
     * sizes asserted.
     */
    private static List<View> overlays(Context context) {
        return ((ShadowWindowManagerImpl) Shadow.extract(context.getSystemService(Context.WINDOW_SERVICE))).getViews().stream()
                .filter(view -> view instanceof LoadingLayer.LoadingView).collect(Collectors.toList());
    }

    @Test
    public void showIsCountedAndBackClosesOnlyWhileRemovalIsEnabled() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        LoadingLayer.show();
        LoadingLayer.show();
        LoadingLayer.hide();
        // Two shows minus one hide leave a count of one, so the overlay stays attached.
        assertEquals(1, overlays(activity).size());
        View overlay = overlays(activity).get(0);

        LoadingLayer.setMiddleText("50%");
        assertEquals("50%", ((TextView) overlay.findViewById(12345)).getText().toString());

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
        LoadingLayer.setEnableRemoved(false);
        overlay.dispatchKeyEvent(back);
        assertEquals(1, overlays(activity).size());

        LoadingLayer.setEnableRemoved(true);
        overlay.dispatchKeyEvent(back);
        assertTrue(overlays(activity).isEmpty());
        // LoadingLayer is used through static calls, so this last hide balances the remaining show
        // before other tests run.
        LoadingLayer.hide();
    }
}

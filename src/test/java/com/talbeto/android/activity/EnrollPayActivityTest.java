/*
 * Checks that the pay screen can be built from an intent whose activity extra is a JSON string,
 * and that it shows its own title and right-hand title bar text.
 */
package com.talbeto.android.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.talbeto.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EnrollPayActivityTest {

    @Test
    public void opensWithItsHeader() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EnrollPayActivity.class)
                .putExtra("INTENT_ACTIVITY", "{\"id\":2,\"title\":\"上海环湖骑行赛\"}");
        EnrollPayActivity screen = Robolectric.buildActivity(EnrollPayActivity.class, intent).setup().get();
        assertEquals("订单支付", ((TextView) screen.findViewById(R.id.title_bar_title)).getText().toString());
        assertEquals("修改信息", ((TextView) screen.findViewById(R.id.title_bar_right_text)).getText().toString());
    }
}

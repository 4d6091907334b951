package com.galneza.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResourcePipelineTest {

    /**
     * Lookups by name give 0 for a resource that does not exist instead of throwing. The test
     * build's channel reads as "sijiu".
     */
    @Test
    public void sdkResourcesAndAssetsAreFoundByName() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        int layout = ResourceHelper.getLayoutId(activity, "sjactivity_base");
        assertNotEquals(0, layout);
        activity.setContentView(layout);
        assertNotEquals(null, activity.findViewById(ResourceHelper.getId(activity, "contentFrame")));
        assertNotEquals(0, ResourceHelper.getStyleId(activity, "Sj_MyDialog"));
        assertEquals(0, ResourceHelper.getLayoutId(activity, "no_such_layout"));
        assertEquals("sijiu", new DeviceInfo(activity).getChannel());
    }
}

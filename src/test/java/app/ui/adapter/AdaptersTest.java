/*
 * Binds AreaAdapter and PackageAdapter inside a real RecyclerView on an activity and inspects the
 * first rows. Image views are checked through the model of the Glide request each one waits on,
 * which is read by reflection. packageInfo from UtilsTest supplies the installed package for the
 * package row.
 */
package app.ui.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelmevia.speedifyvpn.R;
import com.pelmevia.speedifyvpn.module.main.model.AreaData;
import com.pelmevia.speedifyvpn.module.main.model.PackageData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;

import app.util.UtilsTest;

@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {

    static RecyclerView show(RecyclerView.Adapter<?> adapter) {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        // Without a layout manager the RecyclerView lays out no children, and getChildAt would
        // return null.
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        // Putting the list on the activity and then idling runs layout, which creates and binds
        // the rows read below.
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    /** The model of the Glide request that an image view is waiting on. */
    public static Object glideModel(View view) throws Exception {
        // Glide keeps the pending request in this view tag; if the view has none, request is null
        // and getClass throws.
        Object request = view.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
        // model is a private field of the request, hence setAccessible.
        Field model = request.getClass().getDeclaredField("model");
        model.setAccessible(true);
        return model.get(request);
    }

    @Test
    public void areaAdapterShowsNameAndStatusPerRow() throws Exception {
        AreaAdapter adapter = new AreaAdapter();
        adapter.setList(List.of(new AreaData(R.drawable.france, "France", false),
                new AreaData(R.drawable.japen, "Japen", true)));
        RecyclerView list = show(adapter);

        View first = list.getChildAt(0);
        View second = list.getChildAt(1);
        assertEquals("France", ((TextView) first.findViewById(R.id.name)).getText().toString());
        assertEquals("Japen", ((TextView) second.findViewById(R.id.name)).getText().toString());
        assertEquals(R.drawable.france, glideModel(first.findViewById(R.id.img)));
        // The status icon follows the AreaData flag: false binds speed_node_btn0 and true binds
        // speed_node_btn1.
        assertEquals(R.drawable.speed_node_btn0, glideModel(first.findViewById(R.id.status)));
        assertEquals(R.drawable.speed_node_btn1, glideModel(second.findViewById(R.id.status)));
    }

    @Test
    public void packageAdapterTogglesTheItemAndTellsItsListener() {
        PackageInfo info = UtilsTest.packageInfo("com.example.user", 0);
        PackageData item = new PackageData(info, true);
        PackageAdapter adapter = new PackageAdapter();
        int[] clicks = {0};
        adapter.setItemClick(() -> clicks[0]++);
        adapter.setList(List.of(item));
        RecyclerView list = show(adapter);

        View row = list.getChildAt(0);
        CheckBox box = row.findViewById(R.id.cb_status);
        assertEquals("com.example.user", ((TextView) row.findViewById(R.id.title)).getText().toString());
        assertTrue(box.isChecked());
        // A click on the checkbox writes the new state back into the item and calls the item-click
        // listener once.
        box.performClick();
        assertFalse(item.isCheck);
        assertEquals(1, clicks[0]);
    }
}

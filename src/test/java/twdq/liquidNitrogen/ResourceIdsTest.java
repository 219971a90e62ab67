/*
 * Checks that each resource constant in the app's generated R class, and in two library R classes,
 * names the packaged resource of the same type and entry name. Constants the packaged resources
 * don't know are skipped.
 */
package twdq.liquidNitrogen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// Every committed R constant that the packaged resources know names a resource of its own type and name.
@RunWith(RobolectricTestRunner.class)
public class ResourceIdsTest {
    @Test
    public void committedIdsResolveToTheirOwnTypeAndName() throws Exception {
        Resources resources = RuntimeEnvironment.getApplication().getResources();
        int resolved = 0;
        // Reflection walks each nested type class, such as string or id, and reads every public
        // static int in it.
        for (Class<?> r : new Class<?>[] {R.class, milelor.commonquizlibrary.R.class, com.google.android.gms.plus.R.class}) {
            for (Class<?> type : r.getDeclaredClasses()) {
                // styleable holds attribute arrays and indexes rather than resource ids, so its
                // fields are left out.
                if (type.getSimpleName().equals("styleable")) {
                    continue;
                }
                for (Field field : type.getFields()) {
                    int id = field.getInt(null);
                    try {
                        resources.getResourceName(id);
                    } catch (Resources.NotFoundException e) {
                        continue;
                    }
                    // R field names write dots in entry names as underscores, so a style entry
                    // "Theme.App" must match the field style/Theme_App.
                    assertEquals(type.getSimpleName() + "/" + field.getName(), resources.getResourceTypeName(id)
                            + "/" + resources.getResourceEntryName(id).replace('.', '_'));
                    resolved++;
                }
            }
        }
        // Fails when nothing resolved, so the test cannot pass without checking anything.
        assertTrue(resolved > 0);
    }
}

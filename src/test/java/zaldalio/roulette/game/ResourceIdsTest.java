/*
 * Checks that the linked resources still have the ids written in the checked-in R classes of the
 * app and of the core module. Each int field of each resource type is looked up by name through
 * Resources.getIdentifier; names the build did not link return 0 and are skipped, while linked
 * ones must match their constant and are counted.
 */
package zaldalio.roulette.game;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/**
 * The R classes are checked in: every resource the build links must keep the id they give it.
 */
@RunWith(RobolectricTestRunner.class)
public class ResourceIdsTest {

    @Test
    public void linkedResourcesKeepTheIdsOfTheCheckedInRClasses() throws Exception {
        Resources resources = RuntimeEnvironment.getApplication().getResources();
        int linked = 0;
        for (Class<?> r : new Class<?>[]{R.class, dortanex.tech.core.R.class}) {
            for (Class<?> type : r.getDeclaredClasses()) {
                for (Field field : type.getDeclaredFields()) {
                    // Styleable classes hold int arrays and attribute indices, not resource ids,
                    // so they are skipped along with every field that is not an int.
                    if (field.getType() != int.class || type.getSimpleName().equals("styleable")) {
                        continue;
                    }
                    // R field names use underscores where resource names have dots; only the
                    // Theme_ prefix is turned back into Theme. before the lookup.
                    int id = resources.getIdentifier(field.getName().replace("Theme_", "Theme."), type.getSimpleName(), "zaldalio.roulette.game");
                    if (id != 0) {
                        assertEquals(type.getSimpleName() + "/" + field.getName(), field.getInt(null), id);
                        linked++;
                    }
                }
            }
        }
        // The count fails the test if resources are dropped from or added to the build, even when
        // each id still matches.
        assertEquals(86, linked);
        // Checks that the styleable index for chips points at the attr id in the ExchangeButton
        // array.
        assertEquals(R.attr.chips, R.styleable.ExchangeButton[R.styleable.ExchangeButton_chips]);
    }
}

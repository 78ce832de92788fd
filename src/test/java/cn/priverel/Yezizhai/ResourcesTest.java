/*
 * Robolectric tests that check the generated R constants against the packaged resources: every
 * constant resolves to a resource of the matching type and name, the manifest's application
 * attributes point at the expected resources, the country-group string arrays hold sorted
 * "Name,code" entries, a layout inflates with its views, and two themes differ in translucency.
 * All tests read through the one Application and Resources taken from the Robolectric runtime.
 */
package cn.priverel.Yezizhai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final Resources res = app.getResources();

    @Test
    public void everyIdNamesItsResource() throws Exception {
        int count = 0;
        for (Class<?> type : R.class.getDeclaredClasses()) {
            for (Field field : type.getFields()) {
                int id = field.getInt(null);
                // The resource's type name must equal the nested class's simple name, so a field
                // in R.string must resolve to a "string" resource; the field name is the failure
                // message.
                assertEquals(field.getName(), type.getSimpleName(), res.getResourceTypeName(id));
                // Dots in resource names become underscores in R field names, e.g. the style
                // UnityThemeSelector.Translucent appears as UnityThemeSelector_Translucent.
                assertEquals(field.getName(), res.getResourceEntryName(id).replace('.', '_'));
                if (type == R.drawable.class || type == R.mipmap.class) {
                    assertNotNull(field.getName(), res.getDrawable(id, null));
                }
                count++;
            }
        }
        // Total across every nested R class, so adding or removing any resource fails this until
        // the number is updated.
        assertEquals(294, count);
    }

    @Test
    public void manifestNamesLabelIconAndTheme() {
        ApplicationInfo info = app.getApplicationInfo();
        assertEquals(R.string.app_name, info.labelRes);
        assertEquals(R.mipmap.app_icon, info.icon);
        assertEquals(R.style.UnityThemeSelector, info.theme);
        assertEquals("Yezizhai", info.loadLabel(app.getPackageManager()).toString());
    }

    @Test
    public void countryGroupsHoldNameAndCodeUnderTheirLetter() throws Exception {
        for (Field field : R.array.class.getFields()) {
            // The letter is the array name's last character upper-cased, e.g.
            // smssdk_country_group_c gives "C".
            String letter = field.getName().substring(field.getName().length() - 1).toUpperCase();
            String previous = "";
            for (String item : res.getStringArray(field.getInt(null))) {
                // Each entry starts with that letter, has a comma-free name, then a comma and a
                // positive code without a leading zero; "China,86" passes under C.
                assertTrue(item, item.matches(letter + "[^,]*,[1-9][0-9]*"));
                String name = item.substring(0, item.indexOf(','));
                // Strictly ascending, so a duplicate name fails; starting from "" lets any
                // non-empty first name pass.
                assertTrue(item, name.compareTo(previous) > 0);
                previous = name;
            }
        }
        assertEquals("China,86", res.getStringArray(R.array.smssdk_country_group_c)[9]);
        // An empty array passes the loop above trivially, because its body never runs.
        assertEquals(0, res.getStringArray(R.array.smssdk_country_group_x).length);
    }

    @Test
    public void arcoreLayoutInflatesWithItsViews() {
        View layout = LayoutInflater.from(app).inflate(R.layout.__arcore_education, null);
        assertTrue(layout.findViewById(R.id.__arcore_messageText) instanceof TextView);
        Button cancel = layout.findViewById(R.id.__arcore_cancelButton);
        Button proceed = layout.findViewById(R.id.__arcore_continueButton);
        assertEquals(res.getString(R.string.__arcore_cancel), cancel.getText().toString());
        assertEquals(res.getString(R.string.__arcore_continue), proceed.getText().toString());
    }

    @Test
    public void onlyTheTranslucentThemeIsTranslucent() {
        TypedArray plain = windowAttributes(R.style.UnityThemeSelector);
        TypedArray translucent = windowAttributes(R.style.UnityThemeSelector_Translucent);
        // Indices follow the attribute order passed in windowAttributes, so 1 is
        // windowIsTranslucent and 0 is windowBackground.
        assertFalse(plain.getBoolean(1, false));
        assertTrue(translucent.getBoolean(1, false));
        assertEquals(Color.TRANSPARENT, translucent.getColor(0, Color.WHITE));
        // The defaults in these two checks are the opposite of the expected values, so an
        // attribute the theme leaves unset fails.
        assertTrue(plain.getBoolean(2, false));
        assertFalse(plain.getBoolean(3, true));
    }

    private TypedArray windowAttributes(int style) {
        Resources.Theme theme = res.newTheme();
        // Passing true lets the style's values replace any already in the new theme.
        theme.applyStyle(style, true);
        // in ascending order of id, as obtainStyledAttributes requires
        return theme.obtainStyledAttributes(new int[] {
                android.R.attr.windowBackground, android.R.attr.windowIsTranslucent,
                android.R.attr.windowFullscreen, android.R.attr.windowActionBar});
    }
}

/*
 * Robolectric tests that check the app's packaged Android resources against the generated R class:
 * the manifest's label, icon and theme, the attributes the app and splash themes resolve, the dev
 * server settings, and that every image and library asset can be loaded. The last two tests walk
 * the nested R classes by reflection, so they also cover ids added later without listing them.
 * Every test reads from the one Application Robolectric provides, through the fields set when each
 * test instance is built.
 */
package com.mirorix.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.view.ContextThemeWrapper;
import java.io.InputStream;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppResourcesTest {
  private final Application app = RuntimeEnvironment.getApplication();
  private final Resources res = app.getResources();

  /**
   * Applies the given style over the application context and resolves the attributes, so index i
   * of the returned array holds attrs[i].
   */
  private TypedArray themed(int style, int... attrs) {
    return new ContextThemeWrapper(app, style).obtainStyledAttributes(attrs);
  }

  @Test
  public void appLoadsFromManifest() {
    ApplicationInfo info = app.getApplicationInfo();
    assertEquals(res.getString(R.string.app_name), app.getPackageManager().getApplicationLabel(info));
    assertEquals(R.mipmap.ic_launcher, info.icon);
    assertTrue(app.getDrawable(info.icon) instanceof AdaptiveIconDrawable);
    assertEquals(R.style.AppTheme, info.theme);
  }

  @Test
  public void appThemeGivesColoursAndEditTextBackground() {
    TypedArray a = themed(R.style.AppTheme, android.R.attr.editTextBackground,
        android.R.attr.colorPrimary, android.R.attr.colorPrimaryDark);
    // A default of 0 is used because real resource ids are never 0, so an attribute the theme
    // leaves unset fails the comparison instead of passing by accident.
    assertEquals(R.drawable.rn_edit_text_material, a.getResourceId(0, 0));
    assertEquals(app.getColor(R.color.colorPrimary), a.getColor(1, 0));
    assertEquals(app.getColor(R.color.colorPrimaryDark), a.getColor(2, 0));
  }

  @Test
  public void splashThemeGivesBackgroundAndLogo() {
    TypedArray a = themed(R.style.Theme_App_SplashScreen, android.R.attr.windowBackground,
        android.R.attr.windowSplashscreenContent);
    assertEquals(app.getColor(R.color.splashscreen_background), a.getColor(0, 0));
    assertEquals(R.drawable.splashscreen_logo, a.getResourceId(1, 0));
    assertEquals("contain", res.getString(R.string.expo_splash_screen_resize_mode));
    assertEquals("false", res.getString(R.string.expo_splash_screen_status_bar_translucent));
  }

  @Test
  public void devServerIsThisMachine() {
    assertEquals(8081, res.getInteger(R.integer.react_native_dev_server_port));
    assertEquals("localhost", res.getString(R.string.react_native_dev_server_ip));
  }

  @Test
  public void appImagesLoad() {
    for (int id : new int[] {R.drawable.assets_brandmark, R.drawable.assets_stylestories_look01,
        R.drawable.assets_stylestories_look02, R.drawable.assets_stylestories_look03,
        R.drawable.assets_stylestories_look04, R.drawable.assets_stylestories_look05,
        R.drawable.assets_wardrobeillustration, R.drawable.ic_launcher_background,
        R.drawable.splashscreen_logo, R.mipmap.ic_launcher_foreground}) {
      assertNotNull(app.getDrawable(id));
    }
  }

  @Test
  public void libraryAssetsLoad() throws Exception {
    for (Field f : R.drawable.class.getFields()) {
      // Fields of R classes are static, so getInt(null) reads the id without an instance.
      if (f.getName().startsWith("node_modules")) assertNotNull(app.getDrawable(f.getInt(null)));
    }
    for (Field f : R.raw.class.getFields()) {
      if (!f.getName().startsWith("node_modules")) continue;
      try (InputStream in = res.openRawResource(f.getInt(null))) {
        // readNBytes returns fewer than 4 bytes for a shorter file, which also fails; the field
        // name is the failure message, so it shows which asset broke.
        assertArrayEquals(f.getName(), new byte[] {0, 1, 0, 0}, in.readNBytes(4));
      }
    }
  }

  @Test
  public void everyIdOfRIsThePackages() throws Exception {
    for (Class<?> type : R.class.getClasses()) {
      for (Field f : type.getFields()) {
        // Style field names store dots as underscores, so every underscore is turned back into a
        // dot to match getResourceName, for example Theme_App_SplashScreen becomes
        // Theme.App.SplashScreen.
        String name = type == R.style.class ? f.getName().replace('_', '.') : f.getName();
        assertEquals("com.mirorix.app:" + type.getSimpleName() + "/" + name,
            res.getResourceName(f.getInt(null)));
      }
    }
  }
}

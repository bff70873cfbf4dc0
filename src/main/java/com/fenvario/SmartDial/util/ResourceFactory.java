/*
 * Resolves strings, drawables, colors and string arrays by resource name, first from the theme
 * package saved in shared preferences and, when the name is not found there, from the app's own
 * package. All state is static: getInstance or setContext stores the base context and calls
 * changePackage, which picks the theme package and builds a context for it, so one of them must
 * run before any lookup. Each lookup calls getIdentifier on the theme resources, and a result of
 * 0, meaning not found, sends the same name to the base resources.
 */
package com.fenvario.SmartDial.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.fenvario.SmartDial.ui.exception.NotSupportException;
import com.fenvario.util.Define;
import com.fenvario.util.Util;

/**
 * ResourceFactoryクラス.<br>
 * テーマ変更ができる、テーマ用のリソースを取得するクラス。<br>
 * 主にString, Drawable, Colorを取得できるようにする。<br>
 * 現在選択されたテーマリソースが存在しない場合は「com.fenvario.SmartDial」側の
 * リソースを取得する。<br>
 *
 */
public class ResourceFactory {

    /**
     * Resource type names passed to getIdentifier; getResource accepts only these four.
     */
    public static String TYPE_STRING = "string";
    public static String TYPE_DRAWABLE = "drawable";
    public static String TYPE_COLOR = "color";
    public static String TYPE_STRING_ARRAY = "array";

    // 選択されたテーマパッケージネーム
    private static String USING_PACKAGE = null;
    // コアアドオンパッケージネーム
    private static String BASE_PACKAGE = null;

    // テーマパッケージか、コアアドオンパッケージのリソースを取得するコンテキスト
    private static Context SWITCH_CONTEXT = null;
    // コアアドオンパッケージのコンテキスト
    private static Context BASE_CONTEXT = null;

    // テーマパッケージか、コアアドオンパッケージのリソース取得クラス
    private static Resources SWITCH_RESOURCE = null;
    // コアアドオンパッケージのリソース取得クラス
    private static Resources BASE_RESOURCE = null;

    /**
     * Single eager instance; its methods keep no instance state and work on the static fields.
     */
    private static ResourceFactory instance = new ResourceFactory();

    private ResourceFactory() {
    }

    /**
     * インスタンスの取得.
     *
     * @param context
     *            コンテキスト
     * @return ResourceFactoryクラス
     */
    public static ResourceFactory getInstance(Context context) {
        // Every call replaces the static base context and runs changePackage again, so the theme
        // choice is read afresh from preferences each time.
        BASE_CONTEXT = context;
        BASE_PACKAGE = BASE_CONTEXT.getPackageName();
        changePackage();

        return instance;
    }

    public void setContext(Context context) {
        BASE_CONTEXT = context;
        BASE_PACKAGE = BASE_CONTEXT.getPackageName();
        changePackage();
    }

    /**
     * ストリングを取得する<br>
     * 現在選択されたテーマリソースが存在しない場合は「com.fenvario.SmartDial」側の
     * リソースを取得する。<br>
     *
     * @param str
     *            リソース名
     * @return ストリング
     */
    public String getString(String str) {
        // For example, a name missing from the theme package gives resID 0 and the base package's
        // string is returned; if the base lacks it too, getString(0) throws
        // Resources.NotFoundException.
        int resID = getSwitchResources().getIdentifier(str, TYPE_STRING, USING_PACKAGE);

        if (resID == 0) {
            resID = getBaseResource().getIdentifier(str, TYPE_STRING, BASE_PACKAGE);
            return getBaseResource().getString(resID);
        }

        return getSwitchResources().getString(resID);
    }

    /**
     * drawableを取得する.<br>
     * 現在選択されたテーマリソースが存在しない場合は「com.fenvario.SmartDial」側の
     * リソースを取得する。<br>
     *
     * @param str
     *            リソース名
     * @return drawable
     */
    public Drawable getDrawable(String str) {

        int resID = getSwitchResources().getIdentifier(str, TYPE_DRAWABLE, USING_PACKAGE);

        if (resID == 0) {
            resID = getBaseResource().getIdentifier(str, TYPE_DRAWABLE, BASE_PACKAGE);
            return getBaseResource().getDrawable(resID);
        }

        return getSwitchResources().getDrawable(resID);
    }

    /**
     * color値を取得する.<br>
     * 現在選択されたテーマリソースが存在しない場合は「com.fenvario.SmartDial」側の
     * リソースを取得する。<br>
     *
     * @param str
     *            リソース名
     * @return color
     */
    public int getColor(String str) {
        int resID = getSwitchResources().getIdentifier(str, TYPE_COLOR, USING_PACKAGE);

        if (resID == 0) {
            resID = getBaseResource().getIdentifier(str, TYPE_COLOR, BASE_PACKAGE);
            return getBaseResource().getColor(resID);
        }

        return getSwitchResources().getColor(resID);
    }

    /**
     * リソースクラス(string, drawable, color, arrayのみ)を取得する.<br>
     * 現在選択されたテーマリソースが存在しない場合は「com.fenvario.SmartDial」側の
     * リソースを取得する。<br>
     *
     * @param str
     *            リソース名
     * @return リソース(object)
     * @throws NotSupportException
     */
    public Object getResource(String str, String type) throws NotSupportException {
        // Any type other than the four constants is rejected before a lookup is made.
        if (!TYPE_STRING.equals(type) && !TYPE_DRAWABLE.equals(type)
                && !TYPE_COLOR.equals(type) && !TYPE_STRING_ARRAY.equals(type)) {
            throw new NotSupportException();
        }
        int resID = getSwitchResources().getIdentifier(str, type, USING_PACKAGE);
        Object result;
        if (resID == 0) {
            resID = getBaseResource().getIdentifier(str, type, BASE_PACKAGE);
            // A base hit is read through BASE_CONTEXT and a theme hit through SWITCH_CONTEXT, so
            // each id is read from the same package whose resources returned it.
            result = getObj(BASE_CONTEXT, type, resID);
        } else {
            result = getObj(SWITCH_CONTEXT, type, resID);

        }

        return result;

    }

    /**
     * リソースクラス(string, drawable, color, arrayのみ)を取得する.<br>
     *
     * @param context
     *            コンテキスト(BASE_PACKAGEかSWITCH_PACKAGEのContext)
     * @param type
     *            リソースタイプ
     * @param id
     *            resourceID
     * @return object
     */
    private Object getObj(Context context, String type, int id) {
        Object result = null;
        if (TYPE_STRING.equals(type)) {
            result = context.getResources().getString(id);
        } else if (TYPE_DRAWABLE.equals(type)) {
            result = context.getResources().getDrawable(id);
        } else if (TYPE_COLOR.equals(type)) {
            // Colors come back as a ColorStateList here, unlike getColor, which returns a plain
            // int.
            result = context.getResources().getColorStateList(id);
        } else if (TYPE_STRING_ARRAY.equals(type)) {
            result = context.getResources().getStringArray(id);
        }
        return result;
    }

    /**
     * リソースを取得する.
     *
     * @param str
     *            リソース名
     * @return ColorStateList
     */
    public ColorStateList getResourceColor(String str) {
        int resID = getSwitchResources().getIdentifier(str, TYPE_COLOR, USING_PACKAGE);
        if (resID == 0) {
            resID = getBaseResource().getIdentifier(str, TYPE_COLOR, BASE_PACKAGE);
            return getBaseResource().getColorStateList(resID);
        }
        return getSwitchResources().getColorStateList(resID);
    }

    /**
     * SWITH_PACKAGEのResourceを返す.
     *
     * @return SWITHC_PACKAGEのResource
     */
    private Resources getSwitchResources() {
        // Cached after first use; changePackage writes this field directly, so a theme change
        // takes effect without clearing it.
        if (SWITCH_RESOURCE == null) {
            SWITCH_RESOURCE = SWITCH_CONTEXT.getResources();
        }
        return SWITCH_RESOURCE;
    }

    /**
     * BASE_PACKAGEのResourceを返す.
     *
     * @return BASE_PACKAGEのbase resource
     */
    private Resources getBaseResource() {
        if (BASE_RESOURCE == null) {
            BASE_RESOURCE = BASE_CONTEXT.getResources();
        }
        return BASE_RESOURCE;
    }

    /**
     * Returns the base context, not the theme context used for theme lookups.
     */
    public Context getCurrentContext() {
        return BASE_CONTEXT;
    }

    public static void changePackage() {
        // Falls back to the app's own package name when no theme is saved, which leads into the
        // base branch below.
        USING_PACKAGE = SharedPrefData.getStringSharedData(BASE_CONTEXT,
                SharedPrefData.SHARED_THEME_PACKAGE, BASE_CONTEXT.getPackageName());

        // Any exception below resets the saved theme to com.fenvario.SmartDial and points
        // SWITCH_CONTEXT at the base context.
        try {
            Util.usingThemePackInstall(BASE_CONTEXT, USING_PACKAGE);

            // The theme is the app's own package, so theme and base lookups share one context.
            if (BASE_PACKAGE.equals(USING_PACKAGE)) {
                // デフォルトであれば
                SWITCH_CONTEXT = BASE_CONTEXT;
                SWITCH_RESOURCE = BASE_CONTEXT.getResources();
            } else {

                if (Util.isThemePackVersion(BASE_CONTEXT, USING_PACKAGE) == false) {
                    // When isThemePackVersion returns false, the saved theme is reset,
                    // THEME_UPDATE_POPUP is raised and the package name is kept in
                    // Define.SELECTED_THEME.
                    SharedPrefData.setStringSharedData(BASE_CONTEXT,
                            SharedPrefData.SHARED_THEME_PACKAGE, "com.fenvario.SmartDial");
                    SWITCH_CONTEXT = BASE_CONTEXT;
                    SWITCH_RESOURCE = BASE_CONTEXT.getResources();
                    Define.THEME_UPDATE_POPUP = true;
                    Define.SELECTED_THEME = USING_PACKAGE;
                }

                // createPackageContext throws PackageManager.NameNotFoundException when the
                // package is not installed, which lands in the catch below.
                SWITCH_CONTEXT = BASE_CONTEXT.createPackageContext(USING_PACKAGE, 0);
                SWITCH_RESOURCE = SWITCH_CONTEXT.getResources();

            }

        } catch (Exception e) {

            SharedPrefData.setStringSharedData(BASE_CONTEXT, SharedPrefData.SHARED_THEME_PACKAGE,
                    "com.fenvario.SmartDial");
            SWITCH_CONTEXT = BASE_CONTEXT;
            SWITCH_RESOURCE = BASE_CONTEXT.getResources();

        }

    }

}

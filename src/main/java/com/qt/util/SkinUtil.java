/*
 * Resolves drawables and colors by name from an installed skin package through that package's
 * Context, falling back to the app's own resources of the same name. It also collects the
 * installed packages whose names match AppConfig.skinPackagePattern. getSkinDrawable and
 * getSkinColor each create a fresh skin Context through createSkinContext on every call.
 * loadSkinPackages is the only code here that writes AppConfig.skinList.
 */
package com.qt.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.qt.application.AppConfig;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class SkinUtil {

    /**
     * 获取皮肤包Context
     * createPackageContext
     */
    public static Context createSkinContext(Context context, String pkg) {
        Context skinContext = null;
        try {
            // CONTEXT_IGNORE_SECURITY lets another package's resources be loaded. Any failure,
            // such as the package not being installed, yields null instead of an exception.
            skinContext = context.createPackageContext(pkg, Context.CONTEXT_IGNORE_SECURITY);
        } catch (Exception e) {
            skinContext = null;
        }
        return skinContext;
    }

    /**
     * 获取皮肤包中的资源Drawable
     */
    public static Drawable getSkinDrawable(Context context, String pkg, String drawable) {
        Context skinContext = createSkinContext(context, pkg);
        if (skinContext == null) { // 皮肤包不在时用本应用的同名资源
            skinContext = context;
            pkg = context.getPackageName();
        }
        Resources resource = skinContext.getResources();
        String drawableName = pkg + ":" + drawable;
        // With a null type and package, getIdentifier needs the full "package:type/entry" form, so
        // drawable must carry its type, e.g. "drawable/bg". An unknown name gives id 0.
        int id = resource.getIdentifier(drawableName, null, null);
        Drawable resDrawable = null;
        try {
            // An id of 0 or an unknown id throws here; the exception is logged and null is
            // returned.
            resDrawable = resource.getDrawable(id);
        } catch (Exception e) {
            Log.i("SkinUtil == getTheSkinResDrawable ==", e.toString());
        }
        return resDrawable;
    }


    /**
     * 获取皮肤包中的颜色
     */
    public static int getSkinColor(Context context, String pkg, String color) {
        Context skinContext = createSkinContext(context, pkg);
        // 皮肤包不在或其中没有这个颜色时用本应用的同名颜色
        if (skinContext == null || skinContext.getResources().getIdentifier(pkg + ":" + color, null, null) == 0) {
            skinContext = context;
            pkg = context.getPackageName();
        }
        Resources resource = skinContext.getResources();
        String colorName = pkg + ":" + color;
        int id = resource.getIdentifier(colorName, null, null);
        // If the name is missing from the app's own resources too, id is 0 and getColor throws
        // Resources.NotFoundException to the caller.
        int color1 = resource.getColor(id);
        return color1;
    }

    /**
     * 已安装的皮肤包列表
     *
     * @param context 当前应用Context
     * @return 已安装的皮肤包信息
     */
    public static ArrayList getInstalledSkinPackages(Context context) {
        ArrayList installedSkinPackages = new ArrayList();

        try {
            List installedApplications = context.getPackageManager().getInstalledPackages(0);
            if (installedApplications != null) {

                Iterator it = installedApplications.iterator();
                while (it.hasNext()) {
                    PackageInfo packageInfo = (PackageInfo) it.next();
                    String packageName = packageInfo.packageName;
                    // find() accepts a match anywhere inside the package name, not only the whole
                    // name.
                    Pattern p = Pattern.compile(AppConfig.skinPackagePattern); //实例化一个Pattern类
                    Matcher m = p.matcher(packageName); //实例化一个Matcher类,里面传入我们想要正则表达式来判断的字符串
                    if (m.find()) {
                        installedSkinPackages.add(packageInfo);
                    }
                }
            }
            return installedSkinPackages;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // An exception stops the scan, but the packages matched so far are still returned, so the
        // result is never null.
        return installedSkinPackages;
    }


    /**
     * 加载已安装皮肤包
     *
     * @param context 当前应用Context
     * @return true/false
     */
    public static boolean loadSkinPackages(Context context) {
        boolean status = false;
        ArrayList installedSkinPackages = SkinUtil.getInstalledSkinPackages(context);
        if (installedSkinPackages != null && installedSkinPackages.size() > 0) {
            // An empty scan leaves the previous AppConfig.skinList untouched and returns false.
            AppConfig.skinList = installedSkinPackages;
            status = true;
        }
        return status;
    }
}

/*
 * Holds process-wide settings in two forms: public static fields that any class may read or
 * overwrite, and three insertion-ordered maps built once in the private constructor of the single
 * eagerly created instance. Callers reach the maps through getInstance and the getters, which hand
 * back the live maps, so a change made through one caller is seen by all others.
 */
package com.qt.application;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 应用程序配置管理
 * 集中管理应用常量、特性开关、映射规则
 */
public final class AppConfig {
    /**
     * Built during class initialization, so getInstance never returns null and needs no locking.
     */
    private static final AppConfig instance = new AppConfig();

    public static final String[] tabIds = { "1", "2" };
    public static String chosenTemplate = "";
    public static String favoriteDeleted = "0";
    public static String favoriteAdded = "0";
    public static String pictureRecipients = "";
    public static String nickChoice = "";
    public static String nickPrimaryFlag = "";
    public static String nickSaveFlag = "";
    public static String defaultThemeName = "默认主题";
    /**
     * A regular expression: the literal prefix followed by exactly one word character.
     */
    public static String skinPackagePattern = "com.qt.misms.skin\\w";
    /**
     * Starts null, unlike sendQueue and skinMap, so readers must check it before use.
     */
    public static ArrayList skinList = null;
    public static String activeScreen = "";
    public static boolean enqueuing = false;
    public static boolean skinEnabled = false;
    public static ArrayList sendQueue = new ArrayList();
    public static HashMap skinMap = new HashMap();
    // 分类标签
    public LinkedHashMap categoryLabels = null;
    // 特性开关
    public Map featureFlags = null;
    // 映射规则
    public Map mappingRules = null;

    /**
     * LinkedHashMap keeps put order, so iterating these maps yields keys in the order written
     * here.
     */
    private AppConfig() {
        // 初始化特性开关
        featureFlags = new LinkedHashMap();
        featureFlags.put("0", false);
        featureFlags.put("1", true);
        featureFlags.put("2", true);
        featureFlags.put("3", false);
        featureFlags.put("99", false);
        
        // 初始化映射规则
        mappingRules = new LinkedHashMap();
        mappingRules.put("1#4", "");
        mappingRules.put("3#-1", "2");
        
        // 初始化分类标签
        categoryLabels = new LinkedHashMap();
        categoryLabels.put("system", "预置");
        categoryLabels.put("user", "自定义");
        categoryLabels.put("sp1", "互联网");
        categoryLabels.put("sp2", "互联网");
    }

    
    public static AppConfig getInstance() {
        return instance;
    }
    
    
    /**
     * Returns null for any type other than the four keys put in the constructor.
     */
    public final String getCategoryLabel(String type) {
        return (String) categoryLabels.get(type);
    }
    
   
    public final Map getFeatureFlags() {
        return featureFlags;
    }
    
    public final Map getMappingRules() {
        return mappingRules;
    }
}

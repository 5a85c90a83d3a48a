/*
 * Builds fixed folder paths under external storage and creates the camera and compress folders on
 * demand.
 */
package com.altetor.gdh.utils;

import android.os.Environment;

import java.io.File;

public class DirUtils {
    //父文件夹
    public static final String DIR_PATH_ROOT = Environment.getExternalStorageDirectory().getPath()+"/yaxun";
    //用于存放相机拍照的照片
    public static final String DIR_PATH_CAMERA = DIR_PATH_ROOT+ File.separator+"camera";
    //APP压缩文件保存地址
    public static final String DIR_PATH_COMPRESS = DIR_PATH_ROOT+ File.separator+"compress";

    /*
    *创建APP所有的应用文件夹
    **/
    public static void createAllDir(){
        createDir(DIR_PATH_CAMERA);
        createDir(DIR_PATH_COMPRESS);
    }

    /*
    *创建指定path的文件夹
    **/
    private static void createDir(String path) {
        File file = new File(path);
        if (!file.exists()) {
            // mkdirs also creates the missing root parent, and its boolean result is ignored.
            file.mkdirs();
        }
    }
}

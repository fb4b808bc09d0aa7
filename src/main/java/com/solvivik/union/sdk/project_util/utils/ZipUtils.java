/*
 * Extracts every entry of a zip file under a target folder and reports the result through an
 * optional listener. Before anything is written, each entry's path is resolved canonically and
 * checked against the target folder. Directory entries become folders, and file entries are
 * streamed out in 1 KB chunks after their parent folder is made. On success with a listener, the
 * source zip is deleted. Any exception closes the archive and is reported as a failure. The method
 * is synchronized on the class, so only one extraction runs at a time.
 */
package com.solvivik.union.sdk.project_util.utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 解压zip压缩包文件
 */
public class ZipUtils {

    /**
     * 解压zip文件到指定位置
     * @param zipFilePath zip压缩包文件路径
     * @param unzipPath zip文件解压后位置
     * @param callBackListener 解压成功或失败的回调接口
     */
    public synchronized static void unzipFile(String zipFilePath, String unzipPath, UnzipCallBackListener callBackListener) {
        File file = null;
        ZipFile zipFile = null;
        try {
            file = new File(zipFilePath);
            zipFile = new ZipFile(file);
            // Canonical paths resolve ".." and symbolic links, so each entry check compares real
            // locations.
            String baseCanonicalPath = new File(unzipPath + "/").getCanonicalPath();
            for (Enumeration<? extends ZipEntry> entries = zipFile.entries();
                 entries.hasMoreElements(); ) {
                ZipEntry entry = entries.nextElement();
                String zipEntryName = entry.getName();
                String newFilePath = unzipPath + "/" + zipEntryName;
                // An entry such as "../x" resolves outside the base. The throw lands in the catch
                // below and is reported as a failure, while files already extracted stay on disk.
                if (!isInsideDir(baseCanonicalPath, new File(newFilePath))) {
                    zipFile.close();
                    throw new IOException("zip entry outside target directory: " + zipEntryName);
                }
                if (entry.isDirectory()){// zip压缩包中是文件夹  则需要创建相应的文件夹
                    File folder = new File(newFilePath);
                    if (!folder.exists()){
                        folder.mkdirs();
                    }
                }else{
                    //1 创建文件夹
                    String folderPath = newFilePath.substring(0, newFilePath.lastIndexOf("/"));
                    File folder = new File(folderPath);
                    if (!folder.exists()){
                        folder.mkdirs();
                    }
                    //2 创建文件
                    OutputStream os = new BufferedOutputStream(new FileOutputStream(
                             unzipPath+"/"+zipEntryName));
                    InputStream in =  new BufferedInputStream(zipFile.getInputStream(entry));
                    try {
                        byte[] data_bytes = new byte[1024];
                        for (int read = in.read(data_bytes); read != -1 ; read = in.read(data_bytes)){
                            os.write(data_bytes, 0, read);
                        }
                    } finally {
                        // Closing in finally releases both streams even when a read or write fails
                        // partway.
                        os.close();
                        in.close();
                    }
                }
            }
            zipFile.close();
            // The zip is deleted only when a listener was given; without one it is kept.
            if (callBackListener != null){
                callBackListener.onUnzipSuccess();
                //删除掉原zip文件
                if (file.exists()){
                    file.delete();
                }
            }
        } catch (Exception e) {
            LogUtils.e("解压zip包过程中出现异常了");
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException ignored) {
                }
            }
            if (callBackListener != null){
                callBackListener.onUnzipFailure("解压异常"+e);
            }
        }
    }

    private static boolean isInsideDir(String baseCanonicalPath, File target) throws IOException {
        String path = target.getCanonicalPath();
        // Adding the separator stops a sibling such as /data/out2 from passing as inside
        // /data/out. The base path itself also counts as inside.
        String prefix = baseCanonicalPath.endsWith(File.separator)
                ? baseCanonicalPath : baseCanonicalPath + File.separator;
        return path.equals(baseCanonicalPath) || path.startsWith(prefix);
    }
}

/*
 * Loads, slices, scales, caches and releases bitmaps. The constructor stores the Context, the
 * decode options and the cache directory in static fields that the static methods read, so an
 * instance must exist before readBitmap(String, boolean), readScaleBitmap or readSDcardBitmap
 * runs. Each reader first checks TDActivity.isReadImgFromDB(): when it is true the work goes to
 * TDDBManager, otherwise the image is decoded from assets and, on request, transformed by
 * TDActivity.screenScaleMatrix. readScaleBitmap keeps scaled results as rows of the image table
 * and readSDcardBitmap keeps them as files under NEW_PATH, so a later call can reuse them.
 */
package com.dranorex.control;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Environment;

import com.dranorex.control.db.TDDBManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class TDBitmapManager {

    private static String TAG = "IMG_TAG";
    /**
     * Root directory of the file cache written by readSDcardBitmap; the constructor sets it, and
     * the image id is appended to it as a relative path.
     */
    private static String NEW_PATH = "";
    /**
     * Used by every static method that reaches assets or resources through getContext(); null
     * until a TDBitmapManager is constructed.
     */
    private static Context context;
    /**
     * Decode options shared by all decoders here except readBitmap(Resources, String, Matrix),
     * which builds its own; readSDcardBitmap also sets inTempStorage on it, and that buffer stays
     * for later decodes.
     */
    private static BitmapFactory.Options opt;

    public TDBitmapManager(Context context) {
        TDBitmapManager.context = context;
        opt = new BitmapFactory.Options();
        // RGB_565 stores 2 bytes per pixel and has no alpha channel, so images decoded with these
        // options lose transparency.
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;// ////// 同时设置才会有效
        opt.inInputShareable = true;// ////// 当系统内存不够时候图片自动被回收
        opt.inScaled = true;
        opt.inJustDecodeBounds = false;
        // For an id such as "img/a.png" the cached file is NEW_PATH + "img/a.png", so the
        // subfolders of the asset path are mirrored here.
        NEW_PATH = "/data" + Environment.getDataDirectory().getAbsolutePath()
                + "/" + context.getPackageName() + "/assets/";

    }

    /**
     * 将bitmap分割为x行y列个BItmap，依次存入bitmaps中从start开始的位置
     *
     * @param bitmap bitmap对象
     * @param bitmaps 要保存的bitmaps序列，注意,array数必须等于或大于返回之和
     * @param start 下一次插入的起始地址
     * @param x 行数
     * @param y 分段数
     * 
     * @return 每一块在bitmaps中的下标
     */
    public static int[][] cutBitmap(Bitmap bitmap, Bitmap[] bitmaps, int start,
            int x, int y) {
        // aniList[i][j] holds the bitmaps index of the tile at row i, column j, so callers can
        // look up frames without repeating the index arithmetic.
        int[][] aniList = new int[x][y]; // 记录该动作图片的排列情况

        int w = bitmap.getWidth();
        int h = bitmap.getHeight();

        for (int i = 0; i < x; i++) {
            for (int j = 0; j < y; j++) {
                // Tiles are read row by row from left to right: with a 300x200 sheet, x = 2 and y
                // = 3, each tile is 100x100, and tile (1, 2) starts at (200, 100) and goes to
                // index start + 5. Integer division drops leftover pixels, so for width 301 and y
                // = 3 the tiles cover columns 0 to 299 only. bitmaps must hold at least start + x
                // * y entries.
                bitmaps[i * y + start + j] = Bitmap.createBitmap(bitmap, j * w
                        / y, i * h / x, w / y, h / x);
                aniList[i][j] = i * y + start + j;
            }
        }
        // 回收bitmap (a single tile of the whole sheet is the sheet itself and is kept)
        if (bitmaps[start] != bitmap) recycle(bitmap);
        return aniList;
    }

    /**
     * 将BItmap回收
     * 
     * @param bitmap 图片
     * 
     */
    public static void recycle(Bitmap bitmap) {
        // A null bitmap is ignored, so callers can pass slots that were never filled.
        if (bitmap == null) {
            return;
        }
        bitmap.recycle();
    }

    /**
     * 将BItmap回收
     * 
     * @param bitmaps 数组
     * 
     */
    public static void recycle(Bitmap[] bitmaps) {
        if (bitmaps == null) {
            return;
        }
        // Null entries are skipped by recycle(Bitmap), and a null array returns at once.
        for (int i = 0, size = bitmaps.length; i < size; i++) {
            recycle(bitmaps[i]);
        }
    }

    /**
     * 将BItmap回收
     * 
     * @param bitmaps 数组
     * 
     */
    public static void recycle(Bitmap[][] bitmaps) {
        if (bitmaps == null) {
            return;
        }

        // Each row's length is read separately, so ragged arrays work; only the outer array is
        // checked, so a null row throws NullPointerException.
        for (int i = 0, size = bitmaps.length; i < bitmaps.length; i++) {
            for (int j = 0; j < bitmaps[i].length; j++) {
                recycle(bitmaps[i][j]);
            }
        }
    }

    /**
     * 将BItmap回收
     * 
     * @param bitmaps 数组
     * 
     */
    public static void recycle(Bitmap[][][] bitmaps) {
        if (bitmaps == null) {
            return;
        }

        for (int i = 0, size = bitmaps.length; i < bitmaps.length; i++) {
            for (int j = 0; j < bitmaps[i].length; j++) {
                // The same rule as the two-dimensional overload holds on each level: only the
                // outermost array may be null.
                for (int k = 0; k < bitmaps[i][j].length; k++) {
                    recycle(bitmaps[i][j][k]);
                }
            }
        }
    }

    /**
     * 读取图片
     * 
     * @param resources Resources
     * @param id 图片资源Id
     * 
     * @return Bitmap 图片
     */
    public static Bitmap readBitmap(Resources resources, int id) {
        // The stream is closed after decoding; a failed close is only printed, and the decoded
        // bitmap is still returned, which is null when the resource cannot be decoded.
        InputStream is = resources.openRawResource(id);
        Bitmap bitmap = BitmapFactory.decodeStream(is, null, opt);
        try {
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * 读取图片
     * 
     * @param resources Resources
     * @param id 图片在assets中的路径
     * 
     * @return Bitmap 图片
     */
    public static Bitmap readBitmap(Resources resources, String id,
            boolean isMartix) {
        Bitmap bitmap = null;

        // With database reading on, the Resources and id go to TDDBManager and the assets are not
        // opened.
        if (TDActivity.isReadImgFromDB()) {
            bitmap = TDDBManager.readBitmap(resources, id, isMartix);
        } else {
            try {
                InputStream is = resources.getAssets().open(id);
                // When isMartix is true the decoded image is copied through
                // TDActivity.screenScaleMatrix with filtering, so the result has the screen-scaled
                // size rather than the asset's size.
                if (isMartix) {
                    Bitmap sourceBitmap = BitmapFactory.decodeStream(is, null,
                            opt);
                    bitmap = Bitmap.createBitmap(sourceBitmap, 0, 0,
                            sourceBitmap.getWidth(), sourceBitmap.getHeight(),
                            TDActivity.screenScaleMatrix, true);
                    is.close();
                } else {
                    bitmap = BitmapFactory.decodeStream(is, null, opt);
                    is.close();
                }
            } catch (IOException e) {
                // A missing or unreadable asset prints the stack trace and yields null, so callers
                // must check the result.
                e.printStackTrace();
                bitmap = null;
            }

        }

        return bitmap;
    }

    /**
     * 读取图片，自动判断是从assets中读取还是从数据库中读
     * 
     * @param id 图片id，填写相对路径
     * 
     * @return Bitmap 图片
     */
    public static Bitmap readBitmap(String id, boolean isMartix) {

        Bitmap bitmap = null;

        // Works like readBitmap(Resources, String, boolean), but the Resources come from the
        // stored Context, so the constructor must already have run.
        if (TDActivity.isReadImgFromDB()) {
            bitmap = TDDBManager.readBitmap(getContext().getResources(), id,
                    isMartix);
        } else {
            try {
                InputStream is = getContext().getResources().getAssets()
                        .open(id);
                if (isMartix) {
                    Bitmap sourceBitmap = BitmapFactory.decodeStream(is, null,
                            opt);
                    bitmap = Bitmap.createBitmap(sourceBitmap, 0, 0,
                            sourceBitmap.getWidth(), sourceBitmap.getHeight(),
                            TDActivity.screenScaleMatrix, true);
                    is.close();
                } else {
                    bitmap = BitmapFactory.decodeStream(is, null, opt);
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                bitmap = null;
            }
        }

        return bitmap;

    }

    /**
     * 读取缩放后的图片，先从数据库中读
     * 如果没有在数据库中找到该图片，则从assets读取缩放后写入到数据库，为下次调用做准备
     * @param id 图片id，填写相对路径
     * 
     * @return Bitmap 图片
     */
    public static Bitmap readScaleBitmap(String id) {

        Bitmap bitmap = null;

        // Both branches ask TDDBManager for a cached scaled image first; the asset is scaled and
        // stored only when database reading is off and nothing was found.
        if (TDActivity.isReadImgFromDB()) {
            bitmap = TDDBManager.readScaleBitmap(id);
        } else {
            bitmap = TDDBManager.readScaleBitmap(id);
            if (bitmap == null) {

                try {
                    InputStream is = getContext().getResources().getAssets()
                            .open(id);
                    Bitmap sourceBitmap = BitmapFactory.decodeStream(is, null,
                            opt);
                    is.close();
                    sourceBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0,
                            sourceBitmap.getWidth(), sourceBitmap.getHeight(),
                            TDActivity.screenScaleMatrix, true);
                    // For "ui/bg.jpg" the last '.' is at 5 and extension is "jpg"; an id with no
                    // '.' gives index -1 and the whole id as extension.
                    int index = id.lastIndexOf(".");
                    String extension = id.substring(index + 1); // 图片格式
                    // The bytes are encoded before the scaled source is recycled, and every later
                    // step works only on imgByte.
                    byte[] imgByte = TDDBManager.getBitmapByte(sourceBitmap,
                            extension);
                    if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
                        TDBitmapManager.recycle(sourceBitmap);
                    }
                    // An existing row for this id gets new imgByte and isUpdatedScale = 1 in
                    // place; otherwise a row with the same three values is inserted, so this
                    // method adds no second row for an id that already has one.
                    Cursor cur = TDDBManager.imgDatabase
                            .rawQuery("Select * From imgAttr where imgName = ?",
                                    new String[] { id });

                    if (cur != null && cur.getCount() > 0) {
                        cur.close();
                        // 更新数据库
                        TDDBManager.updateImgAttrBase("imgByte", imgByte, id);
                        TDDBManager.updateImgAttrBase("isUpdatedScale", 1, id);
                        System.out.println("数据库更新并加载：" + id);

                        // The returned bitmap is decoded from the same bytes that were stored, so
                        // this call and later cached reads give the same image.
                        bitmap = BitmapFactory.decodeByteArray(imgByte, 0,
                                imgByte.length, opt);
                    } else {
                        ContentValues cv = new ContentValues();
                        cv.put("imgName", id);
                        cv.put("imgByte", imgByte);
                        cv.put("isUpdatedScale", 1);
                        if (cur != null) cur.close();

                        TDDBManager.imgDatabase.insert(
                                TDDBManager.imgTableName, null, cv);
                        System.out.println("本地更新并加载 : "+id);
                        bitmap = BitmapFactory.decodeByteArray(imgByte, 0,
                                imgByte.length, opt);
                    }
                } catch (Exception e) {
                    // Any exception, including a database failure, ends with null; a row written
                    // before the failure stays in the table.
                    e.printStackTrace();
                    bitmap = null;
                }
            }

        }
        return bitmap;

    }

    /**
     * 读取图片，自动判断是从数据库中读，还是从Data目录或assets中读取
     * assets中读取的图片缩放后会存到Data目录中
     * 
     * @param id 图片id，填写相对路径
     * 
     * @return Bitmap 图片
     */
    public static Bitmap readSDcardBitmap(String id, boolean isReturnBitamp) {
        Bitmap bitmap = null;

        if (TDActivity.isReadImgFromDB()) {
            bitmap = TDDBManager.readSDcardBitmap(id, isReturnBitamp);
        } else {
            try {

                // 先去Data目录里读一下，如果没有读到，就该干嘛干嘛
                File myFile = new File(NEW_PATH + id);

                if (myFile.exists()) {// 如果文件存在
                    // With isReturnBitamp false an existing file ends the call with null, so a
                    // caller can build the cache without paying for a decode.
                    if (isReturnBitamp) {
                        FileInputStream fs = new FileInputStream(myFile);
                        // This 2 KB buffer is set on the shared options, so every later decode
                        // through opt uses it too.
                        opt.inTempStorage = new byte[2 * 1024];
                        bitmap = BitmapFactory.decodeFileDescriptor(
                                fs.getFD(), null, opt);
                        fs.close();
                        // A file that exists but fails to decode falls through to the asset path
                        // below, which writes it again.
                        if (bitmap != null) {
                            System.out.println("成功从DATA中加载：" + id);
                            return bitmap;
                        }
                    } else {
                        return null;
                    }
                }

            } catch (Exception e) {
                // Any error while reading the cached file is only printed, and the method goes on
                // to rebuild the image from assets.
                System.out.println("Data中未发现：" + id);
            }

            try {
                InputStream is = getContext().getAssets().open(id);
                Bitmap sourceBitmap = BitmapFactory.decodeStream(is, null, opt);
                is.close();
                sourceBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0,
                        sourceBitmap.getWidth(), sourceBitmap.getHeight(),
                        TDActivity.screenScaleMatrix, true);

                Bitmap.CompressFormat format = Bitmap.CompressFormat.PNG;
                // The format is matched by substring: .jpg and .jpeg ids are stored as JPEG, all
                // others as PNG.
                if (id.contains(".png")) {
                    format = Bitmap.CompressFormat.PNG;
                } else if (id.contains(".jpg") || id.contains(".jpeg")) {
                    format = Bitmap.CompressFormat.JPEG;
                }

                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // Quality 100 is the highest JPEG setting; PNG output ignores the quality value.
                sourceBitmap.compress(format, 100, baos);

                // 回收bitmap
                TDBitmapManager.recycle(sourceBitmap);
                // Compression is already finished, so the bytes stay valid after the bitmap is
                // recycled.
                byte[] imgByte = baos.toByteArray();

                baos.flush();
                baos.close();

                // //////////存到DATA文件夹中
                // 首先查出是否存在对应的文件夹，不存在就新建
                // Finds the last '/'. For "img/ui/btn.png" index becomes 6, giving dirs "img/ui"
                // and fileName "btn.png"; an id without '/' keeps index -1, giving dirs "".
                int index = -1;
                int nextSlash = id.indexOf("/");
                while (nextSlash != -1) {

                    index = nextSlash;
                    nextSlash = id.indexOf("/", nextSlash + 1);
                }

                // Math.max keeps substring(0, -1) from being called when the id has no '/'.
                String dirs = id.substring(0, Math.max(index, 0));
                String fileName = id.substring(index + 1, id.length());

                File dir = new File(NEW_PATH + dirs);
                File file = null;
                try {
                    // mkdirs and createNewFile just return false when the folder or file already
                    // exists, so a repeated call reuses them.
                    dir.mkdirs();
                    // 创建文件
                    file = new File(dir, fileName);
                    file.createNewFile();
                    System.out.println("创建文件夹及文件成功：" + id);
                } catch (Exception e) {
                    System.out.println("创建文件失败：" + id);
                }

                try {
                    // Opening the stream truncates an existing file, so old cache contents are
                    // replaced by the new bytes.
                    FileOutputStream fOut = new FileOutputStream(file);
                    fOut.write(imgByte, 0, imgByte.length);
                    fOut.flush();
                    fOut.close();
                    System.out.println("成功输出图像数据：" + id);
                } catch (FileNotFoundException e) {
                    // Failing to open the file is only logged; the bytes are still decoded and
                    // returned below.
                    System.out.println("创建输出流出错：" + id);
                    e.printStackTrace();
                }

                // The returned bitmap is decoded from the compressed bytes, so it matches what the
                // cache file holds.
                if (isReturnBitamp) {
                    return BitmapFactory.decodeByteArray(
                            imgByte, 0, imgByte.length, opt);
                } else {
                    return null;
                }

            } catch (IOException e) {
                // Failing to open or read the asset gives null.
                e.printStackTrace();
                bitmap = null;
            }
        }
        return bitmap;
    }

    /**
     * 将Bitmap转换为ByteArray，转换后回收该Bitmap
     * @param bm
     *            图片对象
     * @param format
     *            图片压缩格式
     * @return ByteArray
     */
    public static byte[] Bitmap2Bytes(Bitmap bm, Bitmap.CompressFormat format) {
        // The input bitmap is recycled after compressing, so the caller must not draw or reuse it
        // afterwards; the buffer starts at 100 bytes and grows as needed.
        ByteArrayOutputStream baos = new ByteArrayOutputStream(100);
        bm.compress(format, 100, baos);
        bm.recycle();
        return baos.toByteArray();
    }

    public static Bitmap readBitmap(Resources resources, String id,
            Matrix matrix) {
        Bitmap bitmap = null;

        if (TDActivity.isReadImgFromDB()) {
            // In database mode the Matrix is handed to TDDBManager unchanged.
            bitmap = TDDBManager.readBitmap(resources, id, matrix);
        } else {

            // These local options shadow the static opt, so this method does not depend on the
            // constructor having run and never uses the inTempStorage buffer that readSDcardBitmap
            // sets.
            BitmapFactory.Options opt = new BitmapFactory.Options();
            opt.inPreferredConfig = Bitmap.Config.RGB_565;
            opt.inPurgeable = true;
            opt.inInputShareable = true;
            opt.inJustDecodeBounds = false;

            try {
                InputStream is = resources.getAssets().open(id);
                Bitmap sourceBitmap = BitmapFactory.decodeStream(is, null, opt);
                bitmap = Bitmap.createBitmap(sourceBitmap, 0, 0,
                        sourceBitmap.getWidth(), sourceBitmap.getHeight(),
                        matrix, true);
                // Only the matrix-transformed copy is kept. The decoded source is recycled right
                // after copying.
                // An identity matrix gives back the source itself, which must then stay alive.
                if (bitmap != sourceBitmap) sourceBitmap.recycle();
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
                bitmap = null;
            }

        }
        return bitmap;

    }

    /**
     * 描绘图片
     * 
     * @param canvas
     *            Canvas
     * @param bitmap
     *            图片
     * @param left
     *            左上角x
     * @param up
     *            左上角y
     * @param paint
     *            画笔
     */ 
    public static void drawBitmap(Canvas canvas, Bitmap bitmap, float left,
            float up, Paint paint) {
        // A null bitmap is skipped, so callers can draw slots that are not loaded yet.
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, left, up, paint);
        }

    }

    /**
     * Returns null until a TDBitmapManager has been constructed.
     */
    public static Context getContext() {
        return context;
    }
}

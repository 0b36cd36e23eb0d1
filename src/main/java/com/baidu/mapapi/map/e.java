/*
 * Builds d objects from a resource id, a Bitmap, a View, an asset, a density-scaled asset, an
 * app-private file or a file path. Every route that needs a Context reads it from ContextHolder
 * and returns null without one. Each source Bitmap is wrapped by a(Bitmap) and then recycled. The
 * asset and private-file loaders print caught exceptions and return null instead of throwing.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.View;

import com.welvilio.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.tortemex.ecargroupon.app.ContextHolder;
import com.tortemex.ecargroupon.cf.AssetLoader;
import com.tortemex.ecargroupon.display.ScreenInfo;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

@Instrumented
public class e {
   public static d a(int resID) {
      Context context = ContextHolder.getContext();
      if(context == null) {
         return null;
      } else {
         d bitmapDescriptor = null;
         Bitmap in = BitmapFactoryInstrumentation.decodeResource(context.getResources(), resID);
         if(in != null) {
            // The decoded bitmap is recycled once wrapped; a null decode yields null.
            bitmapDescriptor = a(in);
            in.recycle();
         }

         return bitmapDescriptor;
      }
   }

   public static d a(Bitmap in) {
      return in == null?null:new d(in);
   }

   public static d a(View in) {
      if(in == null) {
         return null;
      } else {
         // Measures with unspecified mode and size 0, so the view takes its preferred size, then
         // lays it out at that size before rendering the drawing cache.
         in.measure(View.MeasureSpec.makeMeasureSpec(0, 0), View.MeasureSpec.makeMeasureSpec(0, 0));
         in.layout(0, 0, in.getMeasuredWidth(), in.getMeasuredHeight());
         in.buildDrawingCache();
         Bitmap bitmap = in.getDrawingCache();
         d bitmapDescriptor = a(bitmap);
         if(bitmap != null) {
            bitmap.recycle();
         }

         // The cache is destroyed after the bitmap is wrapped and recycled.
         in.destroyDrawingCache();
         return bitmapDescriptor;
      }
   }

   public static d a(String assetName) {
      Context context = ContextHolder.getContext();
      if(context == null) {
         return null;
      } else {
         d result = null;

         try {
            Bitmap bitmap = AssetLoader.loadBitmap(assetName, context);
            d bd = a(bitmap);
            // If the loader returns null, a(bitmap) yields null; with assertions off, recycle()
            // then throws, the catch prints it and null is returned.
            assert bitmap != null;

            bitmap.recycle();
            result = bd;
         } catch (Exception exception) {
            exception.printStackTrace();
         }

         return result;
      }
   }

   // Scales the asset up on high-density screens before wrapping it.
   public static d b(String assetName) {
      Context context = ContextHolder.getContext();
      if(context == null) {
         return null;
      } else {
         d result;
         try {
            Bitmap bitmap = AssetLoader.loadBitmap(assetName, context);
            if(bitmap == null) {
               return null;
            }

            Bitmap temp;
            Matrix matix;
            d bd;
            // Above 480 dpi the bitmap is scaled 2x, from 321 to 480 dpi 1.5x, otherwise kept as
            // is; a 100x60 asset becomes 200x120 at 640 dpi.
            int dipi = ScreenInfo.getDensityDpi();
            if(dipi > 480) {
               matix = new Matrix();
               matix.postScale(2.0F, 2.0F);
               temp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matix, true);
               bd = a(temp);
            } else if(dipi > 320 && dipi <= 480) {
               matix = new Matrix();
               matix.postScale(1.5F, 1.5F);
               temp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matix, true);
               bd = a(temp);
            } else {
               bd = a(bitmap);
               temp = null;
            }

            // Both the loaded and the scaled bitmaps are recycled after wrapping.
            bitmap.recycle();
            if(temp != null) {
               temp.recycle();
            }

            return bd;
         } catch (Exception exception) {
            exception.printStackTrace();
            result = null;
         }

         return result;
      }
   }

   public static d c(String filePath) {
      // Null or empty names return null before any Context lookup.
      if(filePath != null && !filePath.equals("")) {
         try {
            Context context = ContextHolder.getContext();
            if(context != null) {
               // openFileInput reads from the app's private files directory, so filePath is a name
               // within it.
               FileInputStream fInputStream = context.openFileInput(filePath);
               Bitmap bitmap = BitmapFactoryInstrumentation.decodeStream(fInputStream);
               fInputStream.close();
               if(bitmap != null) {
                  d bitmapDescriptor = a(bitmap);
                  bitmap.recycle();
                  return bitmapDescriptor;
               }
            }
         } catch (FileNotFoundException notFound) {
            notFound.printStackTrace();
         } catch (IOException ioException) {
            ioException.printStackTrace();
         }

         return null;
      } else {
         return null;
      }
   }

   public static d d(String path) {
      d bitmapDescriptor = null;
      // Unlike the other loaders, this one needs no Context and catches nothing.
      Bitmap bitmap = BitmapFactoryInstrumentation.decodeFile(path);
      if(bitmap != null && bitmap != null) {
         bitmapDescriptor = a(bitmap);
         bitmap.recycle();
      }

      return bitmapDescriptor;
   }
}

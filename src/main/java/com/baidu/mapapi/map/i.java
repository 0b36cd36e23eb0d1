/*
 * Collects color, center, size, visibility, z-index and extra data through chained setters, and
 * f() copies them into a new h.
 */
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

public final class i extends ab {
   Bundle c;
   private int e = -16777216;
   private LatLng d;
   /**
    * Default 5. b(int) ignores values of zero or less, and f() hands this value to h as its radius
    * c, which a(Bundle) writes as "radius".
    */
   private int f = 5;
   boolean b = true;
   int a;

   public i a(int color) {
      this.e = color;
      return this;
   }

   public i a(Bundle extraInfo) {
      this.c = extraInfo;
      return this;
   }

   public i a(LatLng center) {
      // Only the center is checked; f() copies null if a(LatLng) was never called.
      if(center == null) {
         throw new IllegalArgumentException("dot center can not be null");
      } else {
         this.d = center;
         return this;
      }
   }

   public i a(boolean visible) {
      this.b = visible;
      return this;
   }

   public LatLng a() {
      return this.d;
   }

   public int b() {
      return this.e;
   }

   public i b(int width) {
      if(width > 0) {
         this.f = width;
      }

      return this;
   }

   public int c() {
      return this.f;
   }

   public i c(int zIndex) {
      this.a = zIndex;
      return this;
   }

   public boolean d() {
      return this.b;
   }

   public int e() {
      return this.a;
   }

   @Override
   aa f() {
      h dot = new h();
      dot.s = this.b;
      dot.r = this.a;
      dot.t = this.c;
      dot.b = this.e;
      dot.a_3 = this.d;
      dot.c = this.f;
      return dot;
   }

   public Bundle g() {
      return this.c;
   }
}

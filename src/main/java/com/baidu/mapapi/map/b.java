/*
 * Collects color, three points, width, visibility, z-index and extra data through chained setters.
 * The points and the width are checked as they are set, and f() copies everything into a new a
 * object.
 */
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

public final class b extends ab {
   private static final String d = b.class.getSimpleName();
   Bundle c;
   private int e = -16777216;
   private LatLng g;
   private LatLng h;
   private LatLng i;
   /**
    * Default width; b(int) keeps it for values of zero or less.
    */
   private int f = 5;
   /**
    * Visible unless a(false) is called; f() copies it to s.
    */
   boolean b = true;
   int a;

   public int a() {
      return this.e;
   }

   public b a(int color) {
      this.e = color;
      return this;
   }

   public b a(Bundle extraInfo) {
      this.c = extraInfo;
      return this;
   }

   public b a(LatLng start, LatLng mid, LatLng end) {
      if(start == null || mid == null || end == null) {
         throw new IllegalArgumentException("start and middle and end points can not be null");
      } else if(start == mid || start == end || mid == end) {
         throw new IllegalArgumentException("start and middle and end points can not be same");
      } else {
         this.g = start;
         this.h = mid;
         this.i = end;
         return this;
      }
   }

   public b a(boolean visible) {
      this.b = visible;
      return this;
   }

   public b b(int width) {
      if(width > 0) {
         this.f = width;
      }

      return this;
   }

   public LatLng b() {
      return this.g;
   }

   public b c(int zIndex) {
      this.a = zIndex;
      return this;
   }

   public LatLng c() {
      return this.h;
   }

   public LatLng d() {
      return this.i;
   }

   public int e() {
      return this.f;
   }

   @Override
   aa f() {
      // Fields are copied by reference, so the Bundle and LatLng objects are shared with the built
      // object.
      a arc = new a();
      arc.s = this.b;
      arc.r = this.a;
      arc.t = this.c;
      arc.a_3 = this.e;
      arc.b = this.f;
      arc.c = this.g;
      arc.d = this.h;
      arc.e = this.i;
      return arc;
   }

   public boolean g() {
      return this.b;
   }

   public int h() {
      return this.a;
   }

   public Bundle i() {
      return this.c;
   }
}

/*
 * Collects fill color, center, radius, stroke, visibility, z-index and extra data through chained
 * setters. f() copies them into a new f object. The only value checked is the center, which must
 * not be null.
 */
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

public final class g extends ab {
   private static final String d = g.class.getSimpleName();
   Bundle c;
   private int f = -16777216;
   private LatLng e;
   private int g;
   private ah h;
   boolean b = true;
   int a;

   public g a(int fillColor) {
      this.f = fillColor;
      return this;
   }

   public g a(Bundle extraInfo) {
      this.c = extraInfo;
      return this;
   }

   public g a(ah stroke) {
      this.h = stroke;
      return this;
   }

   public g a(LatLng center) {
      if (center == null) {
         throw new IllegalArgumentException("circle center can not be null");
      } else {
         this.e = center;
         return this;
      }
   }

   public g a(boolean visible) {
      this.b = visible;
      return this;
   }

   public LatLng a() {
      return this.e;
   }

   public int b() {
      return this.f;
   }

   /**
    * Stored unchecked: zero or negative radii are kept as given, unlike the width setters in b and
    * i.
    */
   public g b(int radius) {
      this.g = radius;
      return this;
   }

   public int c() {
      return this.g;
   }

   public g c(int zIndex) {
      this.a = zIndex;
      return this;
   }

   public ah d() {
      return this.h;
   }

   public boolean e() {
      return this.b;
   }

   @Override
   aa f() {
      // Center and stroke are copied by reference; with no a(LatLng) call the center stays null.
      f circle = new f();
      circle.s = this.b;
      circle.r = this.a;
      circle.t = this.c;
      circle.b = this.f;
      circle.a_3 = this.e;
      circle.c = this.g;
      circle.d = this.h;
      return circle;
   }

   public int g() {
      return this.a;
   }

   public Bundle h() {
      return this.c;
   }
}

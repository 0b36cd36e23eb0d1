/*
 * Holds a center, color and radius and writes them into a Bundle under the dot type that the
 * constructor sets.
 */
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;
import com.tortemex.ecargroupon.ce.GeoPoint;

public final class h extends aa {
   LatLng a_3;
   int b;
   int c;

   h() {
      this.q = com.baidu.platform.comapi.map.u.dot;
   }

   @Override
   Bundle a(Bundle bundle) {
      super.a(bundle);
      // The LatLng is converted to a GeoPoint first; longitude goes out as location_x and latitude
      // as location_y.
      GeoPoint p = com.baidu.mapapi.model.a.a(this.a_3);
      bundle.putDouble("location_x", p.getLongitude());
      bundle.putDouble("location_y", p.getLatitude());
      bundle.putInt("radius", this.c);
      aa.a(this.b, bundle);
      return bundle;
   }

   public LatLng a() {
      return this.a_3;
   }

   public void a(int color) {
      // Each setter passes this object to u_2.b after storing; b(int) skips both the store and the
      // call for a radius of zero or less.
      this.b = color;
      this.u_2.b(this);
   }

   public void a(LatLng center) {
      if(center == null) {
         throw new IllegalArgumentException("dot center can not be null");
      } else {
         this.a_3 = center;
         this.u_2.b(this);
      }
   }

   public int b() {
      return this.b;
   }

   public void b(int radius) {
      if(radius > 0) {
         this.c = radius;
         this.u_2.b(this);
      }

   }

   public int c() {
      return this.c;
   }
}

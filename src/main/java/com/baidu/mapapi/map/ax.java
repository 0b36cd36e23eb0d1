/*
 * Buckets items by their Point in a four-way tree. a(T) admits a point the root bounds accept and
 * descends to a leaf, which splits into four children when it overflows. a(aw) gathers the items
 * the search bounds accept. After a split a node holds only the children d and no item list c.
 */
package com.baidu.mapapi.map;

import android.graphics.Point;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

class ax<T extends ax.a> {
   private final aw a;
   private final int b;
   /**
    * Null while this node is a leaf; set once by the split and never cleared.
    */
   private List<ax<T>> d = null;
   private List<T> c;

   private ax(double minX, double maxX, double minY, double maxY, int depth) {
      this(new aw(minX, maxX, minY, maxY), depth);
   }

   public ax(aw bounds) {
      this(bounds, 0);
   }

   private ax(aw bounds, int depth) {
      this.a = bounds;
      this.b = depth;
   }

   // Splits this node into four quadrants and moves its items into them.
   private void a() {
      this.d = new ArrayList(4);
      // Children 0 to 3 are lower-x/lower-y, higher-x/lower-y, lower-x/higher-y and
      // higher-x/higher-y of the split lines a.e (x) and a.f (y), the order the descent relies on.
      this.d.add(new ax(this.a.a, this.a.e, this.a.b, this.a.f, this.b + 1));
      this.d.add(new ax(this.a.e, this.a.c, this.a.b, this.a.f, this.b + 1));
      this.d.add(new ax(this.a.a, this.a.e, this.a.f, this.a.d, this.b + 1));
      this.d.add(new ax(this.a.e, this.a.c, this.a.f, this.a.d, this.b + 1));
      List<T> oldItems = this.c;
      // c is cleared after d is set so that reinsertion routes every old item into the children.
      this.c = null;
      Iterator<T> iterator = oldItems.iterator();

      while(iterator.hasNext()) {
         T item = iterator.next();
         this.a(item.a().x, item.a().y, item);
      }

   }

   // Descends to the quadrant holding (x, y); a leaf splits once it holds more than 40 items.
   private void a(double x, double y, T item) {
      if(this.d != null) {
         // Points exactly on a split line go to the higher-side child.
         if(y < this.a.f) {
            if(x < this.a.e) {
               this.d.get(0).a(x, y, item);
            } else {
               this.d.get(1).a(x, y, item);
            }
         } else if(x < this.a.e) {
            this.d.get(2).a(x, y, item);
         } else {
            this.d.get(3).a(x, y, item);
         }
      } else {
         if(this.c == null) {
            this.c = new ArrayList();
         }

         this.c.add(item);
         // The split happens on the 41st item; at depth 40 a leaf keeps growing instead.
         if(this.c.size() > 40 && this.b < 40) {
            this.a();
         }
      }

   }

   private void a(aw bounds, Collection<T> results) {
      if(this.a.a(bounds)) {
         if(this.d != null) {
            Iterator<ax<T>> childIterator = this.d.iterator();

            while(childIterator.hasNext()) {
               ax<T> child = childIterator.next();
               child.a(bounds, results);
            }
         } else if(this.c != null) {
            // When bounds.b accepts this whole node, its items are added without per-point tests.
            if(bounds.b(this.a)) {
               results.addAll(this.c);
            } else {
               Iterator<T> itemIterator = this.c.iterator();

               while(itemIterator.hasNext()) {
                  T item = itemIterator.next();
                  if(bounds.a(item.a())) {
                     results.add(item);
                  }
               }
            }
         }
      }

   }

   public Collection<T> a(aw searchBounds) {
      ArrayList results = new ArrayList();
      this.a(searchBounds, results);
      return results;
   }

   public void a(T item) {
      Point point = item.a();
      // Points that the root bounds reject are dropped silently.
      if(this.a.a(point.x, point.y)) {
         this.a(point.x, point.y, item);
      }

   }

   abstract static class a {
      abstract Point a();
   }
}

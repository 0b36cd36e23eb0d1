/*
 * Abstract aq implementation that subclasses complete by returning an an for given x, y and zoom
 * values.
 */
package com.baidu.mapapi.map;

public abstract class j implements aq {
   public j() {
   }

   public abstract an a(int x, int y, int zoom);
}

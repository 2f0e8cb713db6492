package gts.monitor.routes;

import gts.common.ValueListener;

/**
 * Receives the device report loader of the palette's routes; once the loader is done the palette
 * applies its data.
 */
class RouteListener implements ValueListener {

   final MnemoPalette palette;

   RouteListener(final MnemoPalette palette) {
      this.palette = palette;
   }

   /**
    * Additions are ignored; only a removed value is passed on to the palette.
    */
   @Override
   public void onValueAdded(Object value) {
   }

   @Override
   public void onValueRemoved(Object value) {
      this.palette.onSchemaChanged(value);
   }
}

package app.drawable;

import android.graphics.drawable.Drawable;


import com.bumptech.glide.load.engine.Initializable;
import com.bumptech.glide.load.engine.Resource;

public abstract class DrawableWrapper implements Resource, Initializable {
   public final Drawable drawable;

   public DrawableWrapper(Drawable drawable) {
      androidx.core.util.Preconditions.checkNotNull(drawable, "Argument must not be null");
      this.drawable = drawable;
   }

   /**
    * Returns a new drawable from the constant state, or the wrapped drawable when there is none.
    */
   @Override
   public final Object get() {
      // Each call gets a new instance built from the shared constant state. Without a constant
      // state, every caller gets the same instance.
      return this.drawable.getConstantState() == null?this.drawable:this.drawable.getConstantState().newDrawable();
   }
}

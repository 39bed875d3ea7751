package app.drawable;

import android.graphics.drawable.Drawable;

import androidx.camera.core.d_2;

import com.bumptech.glide.load.engine.C_2;
import com.bumptech.glide.load.engine.y_2;

public abstract class DrawableWrapper implements C_2, y_2 {
   public final Drawable drawable;

   public DrawableWrapper(Drawable drawable) {
      d_2.p(drawable, "Argument must not be null");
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

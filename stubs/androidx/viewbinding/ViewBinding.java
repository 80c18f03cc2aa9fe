// Stands in for the AndroidX ViewBinding library, which no registry here serves.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
  View getRoot();
}

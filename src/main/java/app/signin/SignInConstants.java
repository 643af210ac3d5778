/*
 * Holds a shared ClientBuilder; loading the class builds profile and email Scope objects without
 * keeping them.
 */
package app.signin;

import app.client.ClientBuilder;

import com.google.android.gms.common.api.Scope;

public abstract class SignInConstants {
   public static final ClientBuilder DEFAULT_OPTIONS = new ClientBuilder(3);

   static {
      new Scope(1, "profile");
      new Scope(1, "email");
   }
}

/*
 * A sign-in service client that takes callbacks and can be disconnected.
 */
package app.signin;

import app.api.ServiceClient;
import app.signinservice.SignInCallbacks;

public interface SignInClient extends ServiceClient {
   void setCallback(SignInCallbacks callbacks);

   void disconnect();
}

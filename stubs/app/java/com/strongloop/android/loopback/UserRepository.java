/*
 * Stand-in for the LoopBack Android SDK's UserRepository: login and logout on a user collection
 * ({url}/{nameForRestUrl}/login and /logout).
 */
package com.strongloop.android.loopback;

import com.strongloop.android.loopback.callbacks.VoidCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class UserRepository<U extends User> extends ModelRepository<U> {

    public interface LoginCallback<U> {
        void onSuccess(AccessToken token, U currentUser);

        void onError(Throwable t);
    }

    public UserRepository(String className, String nameForRestUrl, Class<U> userClass) {
        super(className, nameForRestUrl, userClass);
    }

    /** POST {url}/{nameForRestUrl}/login with {email, password}. */
    public void loginUser(String email, String password, final LoginCallback<U> callback) {
        JSONObject body = new JSONObject();
        try {
            body.put("email", email);
            body.put("password", password);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        // After a successful login the LoopBack SDK also sets the returned token on the adapter;
        // this stub does not, so callers must pass it to setAccessToken themselves.
        adapter().send("POST", path(null) + "/login", body, new RestAdapter.Reply() {
            @Override
            Runnable parse(Object json) throws Exception {
                if (!(json instanceof JSONObject))
                    throw new JSONException("expected a JSON object from login");
                JSONObject answer = (JSONObject) json;
                final AccessToken token = new AccessToken();
                token.fill(answer);
                // Only the user's id is known from the answer.
                final U currentUser = createObject(new JSONObject().put("id", answer.opt("userId")));
                return new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(token, currentUser);
                    }
                };
            }

            @Override
            void fail(Throwable t) {
                callback.onError(t);
            }
        });
    }

    /** POST {url}/{nameForRestUrl}/logout, authorized by the adapter's access token. */
    public void logout(final VoidCallback callback) {
        adapter().send("POST", path(null) + "/logout", new JSONObject(), new RestAdapter.Reply() {
            @Override
            Runnable parse(Object json) {
                return new Runnable() {
                    @Override
                    public void run() {
                        // The LoopBack SDK clears the adapter's access token on logout; this stub
                        // leaves it in place.
                        callback.onSuccess();
                    }
                };
            }

            @Override
            void fail(Throwable t) {
                callback.onError(t);
            }
        });
    }
}

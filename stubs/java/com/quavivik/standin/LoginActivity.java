/*
 * Stand-in for the sign-in service's login screen (action com.quavivik.account.action.LOGIN),
 * which the app opens and does not hold. It talks to no account server: "Sign in" signs in a
 * local test user through AccountManager and returns resultCode 1 with extra result=1, as the
 * app's login callers expect; back returns without signing in.
 */
package com.quavivik.standin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.quavivik.account.AccountManager;
import com.quavivik.account.api.model.UserInfo;

public class LoginActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Button signIn = new Button(this);
        signIn.setText("Sign in");
        signIn.setId(android.R.id.button1);
        signIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AccountManager.instance().login(new UserInfo(1L, "test user", "local-token"));
                setResult(1, new Intent().putExtra("result", 1));
                finish();
            }
        });
        setContentView(signIn);
    }
}

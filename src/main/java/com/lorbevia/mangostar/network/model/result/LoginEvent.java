package com.lorbevia.mangostar.network.model.result;

import com.lorbevia.mangostar.data.model.Cancellation;
import com.lorbevia.mangostar.data.model.Checkin;
import com.lorbevia.mangostar.data.model.ThirdPartRegisterInfo;

/**
 * Outcome of a login or registration, posted by LoginViewModel. States: 1 logged in (with the
 * check-in data), 2 failed (with a message), 3 phone not registered, 4 phone already registered,
 * 5 a third-party sign-up still needs a profile (with its info), 6 the account is waiting for
 * cancellation (with the cancellation).
 */
public class LoginEvent {

    private final int state;
    private String message;
    private Checkin loginData;
    private ThirdPartRegisterInfo thirdPartInfo;
    private Cancellation cancellation;

    public LoginEvent(int state) {
        this.state = state;
    }

    public LoginEvent(int state, String message) {
        this.state = state;
        this.message = message;
    }

    public LoginEvent(int state, Checkin loginData) {
        this.state = state;
        this.loginData = loginData;
    }

    public LoginEvent(int state, ThirdPartRegisterInfo thirdPartInfo, String message) {
        this.state = state;
        this.thirdPartInfo = thirdPartInfo;
        this.message = message;
    }

    public LoginEvent(int state, Cancellation cancellation, String message) {
        this.state = state;
        this.cancellation = cancellation;
        this.message = message;
    }

    public int getState() {
        return state;
    }

    public String getMessage() {
        return message;
    }

    public Checkin getLoginData() {
        return loginData;
    }

    public ThirdPartRegisterInfo getThirdPartInfo() {
        return thirdPartInfo;
    }

    public Cancellation getCancellation() {
        return cancellation;
    }
}

/*
 * Checks CommonMethod's input validators and its time-stamp conversion under Robolectric, with
 * each expectation drawn from accepted, refused or edge input. The time-stamp test changes the
 * JVM-wide default time zone, so the zone read when the test instance is made is put back after
 * every test; otherwise later tests in the same JVM would run in that zone.
 */
package com.brivatix.savelocation;

import com.brivatix.savelocation.utils.CommonMethod;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 13: CommonMethod's validators and time stamps. */
@RunWith(RobolectricTestRunner.class)
public class CommonMethodTest {

    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void validatorsAcceptGoodInput() {
        assertTrue(CommonMethod.isEmailValid("surveyor@mancherial.gov.in"));
        assertTrue(CommonMethod.isValidEmail("surveyor@mancherial.gov.in"));
        assertTrue(CommonMethod.isValidPass("abcd"));
        assertTrue(CommonMethod.isValidTelephone("9848012345"));
        assertTrue(CommonMethod.validateName("Anna"));
    }

    @Test
    public void emailRules() {
        // The two e-mail checks are separate methods and are probed on different cases:
        // isEmailValid on the domain part and letter case, isValidEmail on null and a missing at
        // sign.
        assertTrue(CommonMethod.isEmailValid("SURVEYOR@MAIL.COM"));
        assertFalse(CommonMethod.isEmailValid("surveyor@mail"));
        assertFalse(CommonMethod.isEmailValid("surveyor@mail.museum"));
        assertFalse(CommonMethod.isValidEmail(null));
        assertFalse(CommonMethod.isValidEmail("surveyor at mail.com"));
    }

    @Test
    public void passwordAndTelephoneCountCharactersOnly() {
        assertFalse(CommonMethod.isValidPass(""));
        assertFalse(CommonMethod.isValidPass("abc"));
        assertFalse(CommonMethod.isValidTelephone(""));
        assertFalse(CommonMethod.isValidTelephone("984801234"));
        // The hyphen is counted like a digit: ten characters pass while nine digits fail, so only
        // the length is judged.
        assertTrue(CommonMethod.isValidTelephone("12345-6789"));
    }

    @Test
    public void nameIsOneCapitalisedWordOfLetters() {
        assertFalse(CommonMethod.validateName(""));
        assertFalse(CommonMethod.validateName("anna"));
        assertFalse(CommonMethod.validateName("Mary Ann"));
        assertFalse(CommonMethod.validateName("O'Neil"));
    }

    @Test
    public void timeStampIsInSecondsOfTheDeviceZone() {
        // A fixed zone at UTC+5:30 makes each wall-clock string stand for one instant, so the
        // expected seconds do not depend on the machine running the test.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        assertEquals("1700000000", CommonMethod.getTimeStamp("2023-11-15 03:43:20", "yyyy-MM-dd HH:mm:ss"));
        // 10 or fewer digits of milliseconds are returned as they are
        assertEquals("1000", CommonMethod.getTimeStamp("1970-01-01 05:30:01", "yyyy-MM-dd HH:mm:ss"));
        // A string not in the given pattern gives an empty result rather than an exception.
        assertEquals("", CommonMethod.getTimeStamp("15/11/2023", "yyyy-MM-dd HH:mm:ss"));
    }
}

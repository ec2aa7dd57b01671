/*
 * Persian digits zero through nine, where the array index equals the digit's value.
 */
package app.startup;

public final class PersianDigits {

  public static final char[] persianDigits = {'۰', '۱', '۲', '۳', '۴', '۵', '۶',
          '۷', '۸', '۹'};
}

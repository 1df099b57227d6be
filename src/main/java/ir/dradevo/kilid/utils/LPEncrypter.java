/*
 * Turns a drawn lock pattern into a char array and back for the pattern library's Encrypter hook;
 * decrypt reverses encrypt.
 */
package ir.dradevo.kilid.utils;

import android.content.Context;

import haibison.android.lockpattern.utils.Encrypter;
import haibison.android.lockpattern.widget.LockPatternView;

import java.util.ArrayList;
import java.util.List;

public class LPEncrypter
  implements Encrypter
{
  // Stores a pattern as its 1-based cell ids joined by '-'
  @Override
  public char[] encrypt(Context context, List<LockPatternView.Cell> cells) {
    StringBuilder builder=new StringBuilder();
    for(LockPatternView.Cell cell : cells){
      builder.append(cell.getId() + 1);
      builder.append('-');
    }
    // Drops the trailing '-', so ids 0, 4, 8 become "1-5-9". With no cells, substring(0, -1)
    // throws.
    builder=new StringBuilder(builder.substring(0,builder.length()-1));
    return builder.toString().toCharArray();
  }
  
  @Override
    public List<LockPatternView.Cell> decrypt(Context context, char[] chars) {
    List<LockPatternView.Cell> pattern=new ArrayList<>();
    for(char ch : chars){
      if(ch!='-'){
        // Each non-'-' char is read as one digit, so "1-5-9" gives back cells 0, 4, 8.
        pattern.add(LockPatternView.Cell.of(Integer.parseInt(String.valueOf(ch))-1));
      }
    }
    return pattern;
  }
}

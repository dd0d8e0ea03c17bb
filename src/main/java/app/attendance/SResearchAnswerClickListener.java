/*
 * Responds to a tap on one row by choosing a ResearchViewAnswerItem from a shared list and
 * starting ResearchMemberList with three of that item's values as intent extras. The constructor
 * stores the row position, the adapter and the list, and nothing changes them afterwards. Each
 * call to onClick runs exactly one switch case, builds a fresh Intent, and starts the activity
 * from the adapter's context. Nothing is validated up front, so a bad context type, list size or
 * element type only surfaces as an exception when the row is tapped.
 */
package app.attendance;

/**
 * Opens ResearchMemberList for one row. It passes the record's name, id and phone as researchnum,
 * questionnum and answernum. host.context must be an SResearchViewsang, or the casts throw
 * ClassCastException.
 */
public final class SResearchAnswerClickListener implements android.view.View.OnClickListener
{
  /**
   * The value is final, so a listener always targets the same switch case, and a view that is
   * bound to another row needs a new listener.
   */
  public final int position;
  
  /**
   * Only host.context is read, and only inside onClick, so a wrong context type passes
   * construction and fails only on the first tap.
   */
  public final AttendanceAdapter host;
  
  /**
   * This is a raw ArrayList, so every read is cast to ResearchViewAnswerItem. This class only
   * calls get and never adds or removes entries.
   */
  public final java.util.ArrayList items;
  
  /**
   * No argument is checked. A null host or list is stored as given and throws NullPointerException
   * only when onClick reads it.
   */
  public SResearchAnswerClickListener(AttendanceAdapter paramAttendanceAdapter, java.util.ArrayList paramArrayList, int paramInt)
  {
    // position is fixed when the listener is built. items keeps the same list reference, so
    // changes made to its contents before a click are seen at click time.
    this.position = paramInt;
    
    this.host = paramAttendanceAdapter; 

	items = paramArrayList;
  }
  
  /**
   * The view argument is never used, so the item that is read depends only on position and the
   * current contents of items.
   */
  @Override
  public final void onClick(android.view.View view) 
  {	  
    // The index read is not position itself. Positions 1 to 8 read items at position - 1, position
    // 0 reads index 9, and every other position reads index 8. The list therefore needs at least
    // 10 ResearchViewAnswerItem entries for position 0. Fewer entries throw IndexOutOfBoundsException, and
    // another element type throws ClassCastException.
    switch (this.position) 
    {
      // The default label is written first, but Java still matches cases 0 to 8 before falling
      // back to it, so label order has no effect on which branch runs.
      default:
      {
          // The intent is built with the application context but started from the activity itself.
          android.content.Intent intent = new android.content.Intent(((com.lormeno.shu_abookn.SResearchViewsang)this.host.context).getApplicationContext(), com.lormeno.shu_abookn.ResearchMemberList.class);
    	
    	  // Any position outside 0..8, for example 12 or -1, lands here and reads index 8.
    	  intent.putExtra("researchnum", ((ResearchViewAnswerItem)items.get(8)).name);
          // The field names and the extra keys differ. Whatever reads these extras has to use the
          // key strings researchnum, questionnum and answernum, not the field names.
          intent.putExtra("questionnum", ((ResearchViewAnswerItem)items.get(8)).id);
          intent.putExtra("answernum", ((ResearchViewAnswerItem)items.get(8)).phone);
          
          ((com.lormeno.shu_abookn.SResearchViewsang)this.host.context).startActivity(intent);
          
          // Every branch returns instead of breaking, so no case can fall through into the next
          // one.
          return ;
      }
          
      // With a list of exactly 9 entries, tapping position 0 throws at get(9) before any Intent is
      // started, while positions 1 to 8 and the default still work.
      case 0:
      {
          // Each case declares its own intent inside its own braces, which is why the same
          // variable name can repeat across cases.
          android.content.Intent intent = new android.content.Intent(((com.lormeno.shu_abookn.SResearchViewsang)this.host.context).getApplicationContext(), com.lormeno.shu_abookn.ResearchMemberList.class);
          
        // Position 0 reads the tenth entry, index 9.
        intent.putExtra("researchnum", ((ResearchViewAnswerItem)items.get(9)).name);
        intent.putExtra("questionnum", ((ResearchViewAnswerItem)items.get(9)).id);
        intent.putExtra("answernum", ((ResearchViewAnswerItem)items.get(9)).phone);
          
        ((com.lormeno.shu_abookn.SResearchViewsang)this.host.context).startActivity(intent);
        
           return ;
      }
      case 1:
      {
        // Example with 10 entries: tapping position 1 sends the name, id and phone of the first
        // entry, items.get(0).
        android.content.Intent intent = new android.content.Intent(((com.lormeno.shu_abookn.SResearchViewsang)this.host.context).getApplicationContext(), com.lormeno.shu_abookn.ResearchMemberList.class);
          
        // From here on each case reads position - 1: position 1 reads index 0, through position 8
        // reading index 7.
        intent.putExtra("researchnum", ((ResearchViewAnswerItem)items.get(0)).name);
        intent.putExtra("questionnum", ((ResearchViewAnswerItem)items.get(0)).id);
        intent.putExtra("answernum", ((ResearchViewAnswerItem)items.get(0)).phone);
          
        ((com.lormeno.shu_abookn.SResearchViewsang)this.host.context).startActivity(intent);
        
           return ;
      }
      case 2:
      {
    	 // Cases 2 to 8 repeat this pattern. Changing which entry a position reads means editing
    	 // the same index in all three putExtra calls of that case.
    	 android.content.Intent intent = new android.content.Intent(((com.lormeno.shu_abookn.SResearchViewsang)this.host.context).getApplicationContext(), com.lormeno.shu_abookn.ResearchMemberList.class);
          
        intent.putExtra("researchnum", ((ResearchViewAnswerItem)items.get(1)).name);
        intent.putExtra("questionnum", ((ResearchViewAnswerItem)items.get(1)).id);
        intent.putExtra("answernum", ((ResearchViewAnswerItem)items.get(1)).phone);
          
        ((com.lormeno.shu_abookn.SResearchViewsang)this.host.context).startActivity(intent);
        
           return ;
      }
      case 3:
      {
        android.content.Intent intent = new android.content.Intent(((com.lormeno.shu_abookn.SResearchViewsang)this.host.context).getApplicationContext(), com.lormeno.shu_abookn.ResearchMemberList.class);
          
        intent.putExtra("researchnum", ((ResearchViewAnswerItem)items.get(2)).name);
        intent.putExtra("questionnum", ((ResearchViewAnswerItem)items.get(2)).id);
        intent.putExtra("answernum", ((ResearchViewAnswerItem)items.get(2)).phone);
          
        ((com.lormeno.shu_abookn.SResearchViewsang)this.host.context).startActivity(intent);
        
           return ;
      }
      case 4:
      {
    	  android.content.Intent intent = new android.content.Intent(((com.lormeno.shu_abookn.SResearchViewsang)this.host.context).getApplicationContext(), com.lormeno.shu_abookn.ResearchMemberList.class);
          
       	intent.putExtra("researchnum", ((ResearchViewAnswerItem)items.get(3)).name);
       	intent.putExtra("questionnum", ((ResearchViewAnswerItem)items.get(3)).id);
       	intent.putExtra("answernum", ((ResearchViewAnswerItem)items.get(3)).phone);
          
        ((com.lormeno.shu_abookn.SResearchViewsang)this.host.context).startActivity(intent);
        
           return ;
      }
      case 5:
      {
    	  android.content.Intent intent = new android.content.Intent(((com.lormeno.shu_abookn.SResearchViewsang)this.host.context).getApplicationContext(), com.lormeno.shu_abookn.ResearchMemberList.class);
          
       	intent.putExtra("researchnum", ((ResearchViewAnswerItem)items.get(4)).name);
       	intent.putExtra("questionnum", ((ResearchViewAnswerItem)items.get(4)).id);
       	intent.putExtra("answernum", ((ResearchViewAnswerItem)items.get(4)).phone);
          
        ((com.lormeno.shu_abookn.SResearchViewsang)this.host.context).startActivity(intent);
        
           return ;
      }
      case 6:
      {
    	  android.content.Intent intent = new android.content.Intent(((com.lormeno.shu_abookn.SResearchViewsang)this.host.context).getApplicationContext(), com.lormeno.shu_abookn.ResearchMemberList.class);
          
       	intent.putExtra("researchnum", ((ResearchViewAnswerItem)items.get(5)).name);
       	intent.putExtra("questionnum", ((ResearchViewAnswerItem)items.get(5)).id);
       	intent.putExtra("answernum", ((ResearchViewAnswerItem)items.get(5)).phone);
          
        ((com.lormeno.shu_abookn.SResearchViewsang)this.host.context).startActivity(intent);
        
           return ;
      }
      case 7:
      {
    	  android.content.Intent intent = new android.content.Intent(((com.lormeno.shu_abookn.SResearchViewsang)this.host.context).getApplicationContext(), com.lormeno.shu_abookn.ResearchMemberList.class);
          
       	intent.putExtra("researchnum", ((ResearchViewAnswerItem)items.get(6)).name);
       	intent.putExtra("questionnum", ((ResearchViewAnswerItem)items.get(6)).id);
       	intent.putExtra("answernum", ((ResearchViewAnswerItem)items.get(6)).phone);
          
        ((com.lormeno.shu_abookn.SResearchViewsang)this.host.context).startActivity(intent);
        
           return ;
      }
      case 8:
      {
    	  android.content.Intent intent = new android.content.Intent(((com.lormeno.shu_abookn.SResearchViewsang)this.host.context).getApplicationContext(), com.lormeno.shu_abookn.ResearchMemberList.class);
          
       	intent.putExtra("researchnum", ((ResearchViewAnswerItem)items.get(7)).name);
       	intent.putExtra("questionnum", ((ResearchViewAnswerItem)items.get(7)).id);
       	// The three extras are read with three separate get calls on the same index, so they
       	// always come from one entry as long as the list is unchanged during the click.
       	intent.putExtra("answernum", ((ResearchViewAnswerItem)items.get(7)).phone);
          
        ((com.lormeno.shu_abookn.SResearchViewsang)this.host.context).startActivity(intent);
        
           // startActivity only queues the launch and returns at once, so this method finishes
           // before ResearchMemberList is shown.
           return ;
      }
    }
  }
}

/*
 * Lists saved history entries, which are kept in shared preferences under indexed keys, and lets
 * the user reuse or delete them. onCreate allocates the adapter's parallel arrays and calls
 * loadHistory to fill them from preferences before attaching the adapter to the list. Tapping a
 * row opens a dialog that can return the entry's URL, offer its stored result values, or delete
 * the entry. The options menu can clear every entry. Each change rewrites the preferences, reloads
 * the arrays and refreshes the list. Choices go back to the caller through setResult with Const
 * result codes.
 */
package mss.micromega.pmignard.medicalcul;

import android.app.AlertDialog;
import android.app.backup.BackupManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import settings.AppPrefs;

import java.util.ArrayList;
import java.util.List;

public class HistoryActivity extends androidx.appcompat.app.AppCompatActivity
{
  ListView historyList;
  HistoryAdapter adapter;

  /**
   * Serves rows from parallel arrays indexed by list position. Only indexes 0 to count-1 are
   * shown, because getCount returns count.
   */
  private static class HistoryAdapter extends BaseAdapter
  {
    public LayoutInflater inflater = null;
    public int count;
    /**
     * An icon name and ".png" are appended to this path to find the row's image file.
     */
    public String filePrefix;
    public String [] urls = null;
    public String [] titles = null;
    public String [] icons = null;
    /**
     * Holds tilde-separated lists, where the i-th name pairs with the i-th value at the same index
     * in resValues.
     */
    public String [] resNames = null;
    public String [] resValues = null;
    public int getCount() { return count; }
    /**
     * Rows are read straight from the arrays by position, so no item object or stable id is
     * provided.
     */
    public Object getItem(int position) { return null; }
    public long getItemId(int position) { return 0; }
    public View getView(int position, View convertView, ViewGroup parent)
    {
      // Reuses a recycled row when the list supplies one, and inflates a new row only when it does
      // not.
      View v = convertView;
      if ( convertView == null )
       v = inflater.inflate( R.layout.history_item, parent, false );

      StringBuilder txt = new StringBuilder(titles[position]);
      if ( (resNames[position] != null) && (resValues[position] != null) )
      {
        String [] resListN = resNames[position].split("~");
        String [] resListV = resValues[position].split("~");
        // Pairs are matched by index, and extra items on the longer list are dropped. For example,
        // names "a~b~c" with values "1~2" add two lines: " >> a 1" and " >> b 2".
        for ( int i = 0; i < Math.min(resListN.length, resListV.length); i++ )
          txt.append("\n >> ").append(resListN[i]).append(" ").append(resListV[i]);
      }
      TextView vtxt = v.findViewById(R.id.item_text);
      vtxt.setText(txt.toString());

      ImageView icon = v.findViewById(R.id.item_icon);
      // decodeFile returns null when the file is missing or can't be decoded, and that case
      // selects the placeholder image.
      Bitmap bitmap = BitmapFactory.decodeFile(filePrefix+icons[position]+".png");
      if ( bitmap != null )
       icon.setImageBitmap(bitmap);
      else
       icon.setImageResource(R.drawable.icon_placeholder);
      return v;
    }
  }

  /**
   * Reads count, then each entry's keys, which are the key name plus its index (for example
   * HistoryTitle0, HistoryTitle1). Array slots past the new count keep old values but stay hidden.
   * The arrays must already be allocated.
   */
  public void loadHistory()
  {
    SharedPreferences prefs = AppPrefs.getPreferences( getApplicationContext() );
    adapter.count = prefs.getInt("HistoryNumber", 0);
    for ( int i = 0; i < adapter.count; i++ )
    {
      adapter.urls[i]  = prefs.getString("HistoryURL"+i, null);
      adapter.titles[i] = prefs.getString("HistoryTitle"+i, null);
      adapter.icons[i] = prefs.getString("HistoryIcon"+i, null);
      adapter.resNames[i] = prefs.getString("HistoryResName"+i, null);
      adapter.resValues[i] = prefs.getString("HistoryResValue"+i, null);
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.history);

    // Gestion du Edge-to-Edge via la vue racine
    View mainView = findViewById(R.id.root);
    // Pads the root view by the system bar sizes so content is not drawn under the bars, and
    // returns the insets unchanged.
    ViewCompat.setOnApplyWindowInsetsListener(mainView, (v, insets) -> {
      androidx.core.graphics.Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
      
      // On applique un padding selon les dimensions réelles de la barre
      v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
      
      return insets;
    });

    // Verrouillage de la rotation si demandé dans les préférences
    if ( AppPrefs.getPreferences(this).getBoolean("PrefLockRotate", false) )
     AppPrefs.lockRotation(this);

    // The arrays are sized to Const.MAX_HISTORY and must exist before loadHistory writes into
    // them.
    adapter = new HistoryAdapter();
    adapter.urls = new String[Const.MAX_HISTORY];
    adapter.titles = new String[Const.MAX_HISTORY];
    adapter.icons = new String[Const.MAX_HISTORY];
    adapter.resNames = new String[Const.MAX_HISTORY];
    adapter.resValues = new String[Const.MAX_HISTORY];
    adapter.inflater = this.getLayoutInflater();
    try
    {
      adapter.filePrefix = getFilesDir().toString() + "/zzimgspe_";
    }
    catch(Exception ex)
    {
      adapter.filePrefix = getFileStreamPath("index.html").getPath();
    }
    loadHistory();

    historyList = findViewById(R.id.history_list);
    historyList.setAdapter(adapter);

    historyList.setOnItemClickListener(new AdapterView.OnItemClickListener()
    {
      public void onItemClick( AdapterView<?> parent, final View view, int position, long id )
      {
        AlertDialog.Builder builder = new AlertDialog.Builder(HistoryActivity.this);
        builder.setCancelable(true);
        final View dview = getLayoutInflater().inflate(R.layout.dialog_item, null, false);
        builder.setView(dview);
        final AlertDialog dialog = builder.create();

        // An entry with no result names gets a header in the disabled color, and clicking that
        // header then does nothing.
        boolean resources = true;
        if ( (adapter.resNames[position] == null) || adapter.resNames[position].isEmpty() )
        {
          dview.findViewById(R.id.header).setBackgroundColor(getResources().getColor(R.color.disabled));
          resources = false;
        }
        // A final copy is needed so the anonymous listener below can capture the flag.
        final boolean hasResources = resources;
        TextView titleTextView = dview.findViewById(R.id.title);
        titleTextView.setText(adapter.titles[position]);

        dview.findViewById(R.id.use_button).setOnClickListener(new View.OnClickListener()
        {
          @Override
          public void onClick(View view)
          {
            // Sends the entry's URL back with RESULT_GOPAGE and closes this screen.
            dialog.dismiss();
            Intent returnIntent = new Intent();
            returnIntent.putExtra("FavoriteURL", adapter.urls[position]);
            setResult(Const.RESULT_GOPAGE, returnIntent);
            finish();
          }
        });

        dview.findViewById(R.id.header).setOnClickListener(new View.OnClickListener()
        {
          @Override
          public void onClick(View v)
          {
            if ( !hasResources ) return;
            dialog.dismiss();
            // Rebuilds the name-value pairs the same way getView does. Item "which" in the list
            // maps to resValues[which], because both come from the same index range.
            final String [] resValues = adapter.resValues[position].split("~");
            String [] resNames = adapter.resNames[position].split("~");
            List<String> rl = new ArrayList<String>();
            for ( int i = 0; i < Math.min(resNames.length, resValues.length); i++ )
              rl.add(resNames[i]+" "+resValues[i]);
            final String [] reslist = rl.toArray(new String[0]);
            AlertDialog.Builder rbuilder = new AlertDialog.Builder(HistoryActivity.this);
            rbuilder.setCancelable(true);
            rbuilder.setTitle(adapter.titles[position]);
            rbuilder.setIcon(R.drawable.icon_app);
            rbuilder.setItems(reslist, new DialogInterface.OnClickListener()
            {
              @Override
              public void onClick(DialogInterface dialog, int which)
              {
                Intent data = new Intent();
                data.putExtra("HistoryResValue", resValues[which]);
                setResult(Const.RESULT_INSERTRES, data);
                finish();
              }
            });
            rbuilder.show();
          }
        });

        dview.findViewById(R.id.delete_button).setOnClickListener(new View.OnClickListener()
        {
          @Override
          public void onClick(View view)
          {
            dialog.dismiss();
            // Asks for confirmation before anything is removed, and cancelling leaves preferences
            // untouched.
            AlertDialog.Builder rbuilder = new AlertDialog.Builder(HistoryActivity.this);
            rbuilder.setCancelable(true);
            rbuilder.setTitle(adapter.titles[position]);
            rbuilder.setIcon(R.drawable.icon_app);
            rbuilder.setMessage(R.string.delete_message);
            rbuilder.setNegativeButton(R.string.cancel, new AlertDialog.OnClickListener()
            {
              @Override
              public void onClick(DialogInterface dialog, int which)
              {
                dialog.dismiss();
              }
            });
            rbuilder.setPositiveButton(R.string.delete_confirm, new AlertDialog.OnClickListener()
            {
              @Override
              public void onClick(DialogInterface dialog, int which)
              {
                SharedPreferences prefs = AppPrefs.getPreferences(getApplicationContext());
                SharedPreferences.Editor ed = prefs.edit();

                // Décale d'un rang les entrées qui suivent l'entrée supprimée
                for ( int i = position; i <= adapter.count; i++ )
                {
                  // Each key i takes the value of key i+1. For example, with count 3, deleting
                  // position 1 moves 2 to 1 and 3 to 2, and gives slot 3 the value of the absent
                  // key 4, which is null.
                  ed.putString("HistoryURL"+i, prefs.getString("HistoryURL"+(i+1), null));
                  ed.putString("HistoryTitle"+i, prefs.getString("HistoryTitle"+(i+1), null));
                  ed.putString("HistoryIcon"+i, prefs.getString("HistoryIcon"+(i+1), null));
                  ed.putString("HistoryResName"+i, prefs.getString("HistoryResName"+(i+1), null));
                  ed.putString("HistoryResValue"+i, prefs.getString("HistoryResValue"+(i+1), null));
                }
                // Reduces the stored count by one to match the shift.
                ed.putInt("HistoryNumber", adapter.count-1);
                ed.apply();
                // Notifies the backup service that the preferences changed.
                new BackupManager(getApplicationContext()).dataChanged();
                // Reloads the arrays before notifyDataSetChanged so the list redraws from the
                // shifted data.
                loadHistory();
                dialog.dismiss();
                adapter.notifyDataSetChanged();
              }
            });
            rbuilder.show();
          }
        });

        dialog.show();
      }
    });

  }

  @Override
  public boolean onCreateOptionsMenu( Menu menu )
  {
    MenuInflater inflater = getMenuInflater();
    inflater.inflate(R.menu.history, menu);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected( MenuItem item )
  {
    final int id = item.getItemId();

    if ( id == R.id.clear_menu_item )
    {
      AlertDialog.Builder builder = new AlertDialog.Builder(HistoryActivity.this);
      builder.setCancelable(true);
      builder.setTitle(R.string.clear_title);
      builder.setIcon(R.drawable.icon_app);
      builder.setMessage(R.string.clear_message);
      builder.setNegativeButton(R.string.cancel, new AlertDialog.OnClickListener()
      {
        @Override
        public void onClick(DialogInterface dialog, int which)
        {
          dialog.dismiss();
        }
      });
      builder.setPositiveButton(R.string.clear_confirm, new AlertDialog.OnClickListener()
      {
        @Override
        public void onClick(DialogInterface dialog, int which)
        {
          SharedPreferences prefs = AppPrefs.getPreferences(getApplicationContext());
          SharedPreferences.Editor ed = prefs.edit();

          // Writing null with putString removes the key, so every slot up to and including
          // MAX_HISTORY is erased.
          for ( int i = 0; i <= Const.MAX_HISTORY; i++ )
          {
            ed.putString("HistoryURL"+i, null);
            ed.putString("HistoryTitle"+i, null);
            ed.putString("HistoryIcon"+i, null);
            ed.putString("HistoryResName"+i, null);
            ed.putString("HistoryResValue"+i, null);
          }
          ed.putInt("HistoryNumber", 0);
          ed.apply();
          new BackupManager(getApplicationContext()).dataChanged();
          loadHistory();
          dialog.dismiss();
          adapter.notifyDataSetChanged();
        }
      });
      AlertDialog dialog = builder.create();
      dialog.show();
      // getButton only returns the button once the dialog is shown, so the color is set after
      // show.
      dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.accent));
    }

    // Every item, including the handled clear item, still falls through to the superclass.
    return super.onOptionsItemSelected(item);
  }

}

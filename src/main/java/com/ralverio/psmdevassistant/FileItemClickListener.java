/*
 * Handles taps on the application list, where the tapped row's text is the app name. If
 * PsmDevAssistant.checkGameEntry accepts that name, PsmDevAssistant.startPsmApp receives it with
 * an empty third argument. Otherwise the name is shown in a short toast.
 */
package com.ralverio.psmdevassistant;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

/**
 * アプリリスト選択時に呼び出される<br>
 * ゲーム項目であれば起動し、そうでなければ名前をトースト表示する<br>
 */
final class FileItemClickListener
implements AdapterView.OnItemClickListener
{
    private PsmDevAssistant owner = null;
    
    FileItemClickListener(PsmDevAssistant assistant)
    {
        owner = assistant;
    }
    /**
     * <p>アプリリスト選択時に呼び出される。<br>
     *     ゲーム項目であれば起動し、そうでなければ名前をトースト表示する</p>
     * @param parent 選択リスト
     * @param view 選択リストのビュー
     * @param position リスト位置
     * @param id 選択ID
     */
    @Override public void onItemClick(
        AdapterView<?> parent, View view, int position, long id
    ) {
        // Every row view must be a TextView; any other view type makes this cast throw
        // ClassCastException.
        String appName = ((TextView) view).getText().toString();
        
        if(PsmDevAssistant.checkGameEntry(owner, appName)) {
            PsmDevAssistant.startPsmApp(owner, ((TextView) view).getText().toString(), "");
        }
        else {
            Toast.makeText(owner.getApplicationContext(), 
                appName, Toast.LENGTH_SHORT).show();
        }
    }
}

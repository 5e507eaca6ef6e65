/*
 * Shows the current month's items without positivation, with their count, using a list passed
 * through the static field SingletonUteis.listaDTOItensSemPositivacaoMesAtual rather than intent
 * extras. startActivityItemSemPositivacao stores the list and then starts the activity, so the
 * field must be set before onCreate reads it. Once the list is bound, the progress dialog shown
 * through Dialogo is dismissed.
 */
package swl.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import swl.adapters.ItemNaoPositivado_adapter;
import swl.dto.DTOItemNaoPositivado;
import swl.local.R;
import swl.singleton.SingletonUteis;
import swl.utils.Dialogo;

public class FrmItemSemPositivacao extends Activity {

    private TextView tvQuantidadeItensSemPositivacao;
    private ListView lvItens;
    private ArrayList<DTOItemNaoPositivado> arrayListDTOItemNaoPositivado;

      @Override
      protected void onCreate(Bundle savedInstanceState) {
          super.onCreate(savedInstanceState);
          setContentView(R.layout.frmitemsempositivacao);

          tvQuantidadeItensSemPositivacao = findViewById(R.id.FrmItemSemPositivacaoQuantidade);
          tvQuantidadeItensSemPositivacao.setText("0");

          lvItens = findViewById(R.id.FrmItemSemPositivacaoListView);

          // The list is read by reference from the static field; if the field was never set,
          // size() below throws NullPointerException.
          arrayListDTOItemNaoPositivado = SingletonUteis.listaDTOItensSemPositivacaoMesAtual;

          tvQuantidadeItensSemPositivacao.setText(String.valueOf(arrayListDTOItemNaoPositivado.size()));

          ItemNaoPositivado_adapter adapter = new ItemNaoPositivado_adapter(FrmItemSemPositivacao.this, arrayListDTOItemNaoPositivado);
          lvItens.setAdapter(adapter);

          // Dismissal happens only after the adapter is set, so the progress dialog stays up until
          // the list is ready.
          Dialogo.dismissProgress();

      }

        /**
         * Stores the list in the static field before starting the activity; the method uses no
         * instance state, but it still needs an instance to be called.
         */
        public void startActivityItemSemPositivacao(Context context, ArrayList<DTOItemNaoPositivado> listaDTOItensSemPositivacaoMesAtual) {
            Intent i = new Intent(context, FrmItemSemPositivacao.class);
            SingletonUteis.listaDTOItensSemPositivacaoMesAtual = listaDTOItensSemPositivacaoMesAtual;
            context.startActivity(i);
        }
}

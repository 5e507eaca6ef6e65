package swl.views;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.ListView;

import java.util.ArrayList;

import swl.adapters.ConsultaPedidos_adapter;
import swl.adapters.ConsultaPedidos_row;
import swl.local.R;
import swl.services.ServiceEmail;

/**
 * Lists the cabped rows selected by the "sql" extra built in FrmFiltroPedidos. Every per-order
 * action lives in ConsultaPedidos_adapter; this screen only receives the e-mail address chosen in
 * FrmPopupEmail and reloads the list when it comes back from another screen.
 */
public class FrmConsultaPedidos extends Activity {

	private ListView lvPedidos;
	private String sql;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frmconsultapedidos);

		lvPedidos = (ListView) findViewById(R.id.FrmConsultaPedidosLista);
		sql = getIntent().getExtras().getString("sql");

		carregarPedidos();
	}

	/**
	 * FrmPedidosAbas (edit or reuse) is started with plain startActivity, so the list is read
	 * again when this screen is shown back.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		carregarPedidos();
	}

	private void carregarPedidos() {
		ArrayList<ConsultaPedidos_row> lista = new ArrayList<ConsultaPedidos_row>();

		Cursor cursor = SEIActivity.bancoDados.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			lista.add(new ConsultaPedidos_row(getCampo(cursor, "idnumeropedido"),
					getCampo(cursor, "dtpedido"),
					getCampo(cursor, "nmcliente"),
					getCampo(cursor, "cdcliente"),
					getCampo(cursor, "totalvendido"),
					getCampo(cursor, "descricaoformadepagamento"),
					getCampo(cursor, "situacao"),
					getCampo(cursor, "numerodavgerado"),
					getCampo(cursor, "modelonf"),
					getCampo(cursor, "numeronf"),
					getCampo(cursor, "serienf"),
					getCampo(cursor, "jatentouenviar")));
		}
		cursor.close();

		lvPedidos.setAdapter(new ConsultaPedidos_adapter(this, this, lista));
	}

	/**
	 * Nullable columns (NF data, jatentouenviar) come back as "", as the adapter trims and
	 * compares them.
	 */
	private String getCampo(Cursor cursor, String coluna) {
		String valor = cursor.getString(cursor.getColumnIndex(coluna));
		return valor == null ? "" : valor;
	}

	/**
	 * Request 0 is shared by FrmPopupEmail and FrmVisualizarWeb. Only FrmPopupEmail returns 1,
	 * with "enderecoemail"; the order number was left on this activity's intent by the adapter.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == 0 && resultCode == 1 && data != null) {
			String email = data.getStringExtra("enderecoemail");
			String numeroPedido = getIntent().getStringExtra("numeropedido");

			new ServiceEmail.TaskEnviarEmailPedido(this, this,
					Integer.parseInt(numeroPedido.trim()), email, null).execute();
		}
	}
}

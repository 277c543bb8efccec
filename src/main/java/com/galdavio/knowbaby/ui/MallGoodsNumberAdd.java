/*
 * Lets the user set how many of an item to buy. The layout is attached in onPreInject. onCreate
 * titles the nav bar and makes its return action close the screen. Taps on the two image buttons
 * then step the number held in the text field up or down.
 */
package com.galdavio.knowbaby.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.galdavio.knowbaby.R;
import com.galdavio.knowbaby.widget.NavBar;

import org.droidparts.annotation.inject.InjectView;

public class MallGoodsNumberAdd extends BaseActivity implements View.OnClickListener {

	@InjectView(id = R.id.navbar)
	private NavBar navBar;
	@InjectView(id = R.id.edt_mall_goods_num)
	private EditText edtMallGoodsNum;
	@InjectView(click = true, id = R.id.btn_mall_goods_num_add)
	private ImageView btnMallGoodsNumAdd;
	@InjectView(click = true, id = R.id.btn_mall_goods_num_minus)
	private ImageView btnMallGoodsNumMinus;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		navBar.setTitle("宝宝商城");
		initListener();
	}

	@Override
	public void onPreInject() {
		super.onPreInject();
		// Attaching the layout in this hook gives the annotated view ids a view tree to resolve
		// against before onCreate uses them.
		setContentView(R.layout.mall_goods_detail_numadd);
	}

	public void initListener() {
		navBar.registerReturn(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	@Override
	public void onClick(View v) {
		// A cleared count counts as 1, the least that can be bought, so both buttons read a number.
		if (edtMallGoodsNum.getText().length() == 0) {
			edtMallGoodsNum.setText("1");
		}
		if (v == btnMallGoodsNumMinus) {
			int goods_num = Integer.parseInt(edtMallGoodsNum.getText()
					.toString());
			// Minus never goes below 1: 3 becomes 2, while 1 stays 1.
			if (goods_num > 1) {
				edtMallGoodsNum.setText((Integer.parseInt(edtMallGoodsNum
						.getText().toString()) - 1)
						+ "");
			} else {
				edtMallGoodsNum.setText("1");
			}

		} else if (v == btnMallGoodsNumAdd) {
			// Plus has no upper limit here, so 9 becomes 10; the field's text must parse as an
			// int.
			edtMallGoodsNum.setText((Integer.parseInt(edtMallGoodsNum.getText()
					.toString()) + 1)
					+ "");
		}
	}

}

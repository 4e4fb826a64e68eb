package onboarding.profile.screen

import J0.r0_2
import J0.x1_2
import O0.E1_2
import O0.L0_2
import O0.Composer
import O0.o_2
import S1.h_2
import theme.withBoldWeight
import a1.i_2
import androidx.compose.foundation.layout.p_2
import androidx.compose.foundation.layout.s_2
import s0.L_2
import w0.T_2
import w0.f_2
import y1.g_2
import app.ui.callout.PrimaryButton

/**
 * Skippable composable: it recomposes only when onClickNext changes or an invalidation forces it.
 */
fun SettingContextScreen(onClickNext: () -> Unit, composer: Composer, changed: Int) {
  var dirty = changed
  val it = composer.p(-908628704)
  if ((changed and 6) == 0) {
    // 4 marks onClickNext as changed and 2 as unchanged, so the skip test below can compare them.
    dirty = (if (it.l(onClickNext)) 4 else 2) or changed
  }
  if ((dirty and 3) == 2 && it.s())
    it.y()
  else {
    if (o_2.H()) {
      o_2.Q(
                -908628704, dirty, -1,
                "com.dorvodex.android.features.onboarding.profile.presentation.view.screen.SettingContextScreen (ContextSettingScreen.kt:27)"
            )
    }
    val modifier = i_2.a_5
    val columnModifier = p_2.i(modifier, h_2.o(16f))
    val measurePolicy = f_2.a(w0.a_2.a.b(), a1.c_2.a.g(), it, 54)
    val compositeKeyHash = O0.j_2.a(it, 0)
    val localMap = it.F()
    val materializedModifier = a1.h_2.e(it, columnModifier)
    val nodeCompanion = g_2.D
    val constructor = nodeCompanion.a()
    // Emit the column node and apply its measure policy, locals and modifier
    if (it.u() == null) {
      O0.j_2.c()
    }
    it.r()
    // On first insertion the node is created, otherwise the existing node is reused.
    if (it.m()) {
      it.t(constructor)
    } else {
      it.H()
    }
    val updater = E1_2.a(it)
    E1_2.c(updater, measurePolicy, nodeCompanion.c())
    E1_2.c(updater, localMap, nodeCompanion.e())
    val setCompositeKeyHash = nodeCompanion.b()
    // The key hash is only written on insertion or when it differs, which avoids needless updates.
    if (updater.m() || updater.f() != compositeKeyHash) {
      updater.J(compositeKeyHash)
      updater.z(compositeKeyHash, setCompositeKeyHash)
    }
    E1_2.c(updater, materializedModifier, nodeCompanion.d())
    val columnScope = w0.i_2.a
    // Weighted spacers above and below the texts share the free height, which centres the content
    // vertically.
    T_2.a(w0.h_2.b(columnScope, s_2.h(modifier, 0f, 1, null), 1f, false, 2, null), it, 0)
    L_2.a(B1.c_2.c(2131231135, it, 6), null, null, null, null, 0f, null, it, 48, 124)
    x1_2.b(B1.g_2.b(2131952217, it, 6), p_2.m(modifier, 0f, h_2.o(16f), 0f, 0f, 13, null), 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, r0_2.a.c(it, r0_2.b).h().withBoldWeight(), it, 48, 0, 65532)
    x1_2.b(B1.g_2.b(2131952216, it, 6), p_2.m(modifier, 0f, h_2.o(16f), 0f, 0f, 13, null), 0L, 0L, null, null, null, 0L, null, Q1.j_2.h(Q1.j_2.b.a()), 0L, 0, false, 0, 0, null, r0_2.a.c(it, r0_2.b).c(), it, 48, 0, 65020)
    T_2.a(w0.h_2.b(columnScope, s_2.h(modifier, 0f, 1, null), 1f, false, 2, null), it, 0)
    T_2.a(p_2.i(modifier, h_2.o(12f)), it, 6)
    val buttonModifier = p_2.m(modifier, 0f, 0f, 0f, h_2.o(16f), 7, null)
    it.T(1077544739)
    // The remembered click handler is rebuilt when onClickNext changes
    val onClickNextChanged = (dirty and 0xe) == 4
    var onClick = it.f()
    if (onClickNextChanged || onClick == Composer.a.a()) {
      onClick = { onClickNext() }
      it.J(onClick)
    }
    it.I()
    PrimaryButton(buttonModifier,
      onClick as () -> Unit,
      false,
      null,
      null,
      ContextSettingComposables.buttonContent,
      it,
      196614,
      28
    )
    it.Q()
    if (o_2.H()) {
      o_2.P()
    }
  }

  // The restart scope recomposes this function alone with the same argument, forcing bit 1 so it
  // does not skip.
  val endRestartGroup = it.w()
  if (endRestartGroup != null) endRestartGroup.a { updatedComposer: Composer, _: Int ->
    SettingContextScreen(onClickNext, updatedComposer, L0_2.a(changed or 1))
  }
}

package com.bosch.ptmt.measron;

/**
 * Ids of the bindable variables of the app's layouts, as the data-binding compiler numbers them:
 * 0 is "_all", the rest follow in alphabetical order (the names DataBinderMapperImpl lists).
 */
public class BR {
  public static final int _all = 0;

  public static final int card = 1;

  public static final int cardTitleRes = 2;

  public static final int constantUtils = 3;

  public static final int developmentMonthlyKPIViewModel = 4;

  public static final int developmentTestDataViewModel = 5;

  public static final int dialog = 6;

  public static final int exportViewModel = 7;

  public static final int interaction = 8;

  public static final int isVisible = 9;

  public static final int item = 10;

  public static final int navBarEndButtonStyles = 11;

  public static final int perk = 12;

  public static final int subscriptionType = 13;

  public static final int uiItem = 14;

  public static final int viewModel = 15;
}

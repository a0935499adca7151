// Stand-in for the auto image slider library, which no registry here serves: a small working slider.
package com.smarteist.autoimageslider;

public enum SliderAnimations { SIMPLETRANSFORMATION, FADETRANSFORMATION, ZOOMOUTTRANSFORMATION }

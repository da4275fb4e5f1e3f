/*
 * Builds the app's dependency graph with Dagger. A builder takes the application instance, and the
 * component sets up one shared Repository provider plus eleven providers of per-class injector
 * factories. Injecting the application hands it a dispatching injector made from a class-keyed map
 * of those factories. When an activity or fragment is injected, the dispatcher finds the factory
 * for its class, which creates a subcomponent. That subcomponent sets the target's own dispatching
 * injector and, for MainActivity, WebActivity and ChatActivity, a ViewModelFactory whose
 * view-model providers all draw on the same Repository provider.
 */
package com.telmetec.dateapp.dagger;

import androidx.lifecycle.ViewModel;

import com.telmetec.dateapp.MyApplication;
import com.telmetec.dateapp.repository.Repository;
import com.telmetec.dateapp.ui.chat.ChatActivity;
import com.telmetec.dateapp.ui.chat.ChatActivity_MembersInjector;
import com.telmetec.dateapp.ui.chat.ChatViewModel;
import com.telmetec.dateapp.ui.chat.ChatViewModel_Factory;
import com.telmetec.dateapp.ui.chatlist.ChatListFragment;
import com.telmetec.dateapp.ui.fragment.PersonFragment;
import com.telmetec.dateapp.ui.likedPerson.LikedListFragment;
import com.telmetec.dateapp.ui.loading.LoadingActivity;
import com.telmetec.dateapp.ui.main.MainActivity;
import com.telmetec.dateapp.ui.main.MainActivity_MembersInjector;
import com.telmetec.dateapp.ui.main.MainViewModel;
import com.telmetec.dateapp.ui.main.MainViewModel_Factory;
import com.telmetec.dateapp.ui.profile.EditProfileFragment;
import com.telmetec.dateapp.ui.profile.ProfileFragment;
import com.telmetec.dateapp.ui.registration.LoginActivity;
import com.telmetec.dateapp.ui.registration.RegActivity;
import com.telmetec.dateapp.ui.web.WebActivity;
import com.telmetec.dateapp.ui.web.WebActivity_MembersInjector;
import com.telmetec.dateapp.ui.web.WebViewModel;
import com.telmetec.dateapp.ui.web.WebViewModel_Factory;

import dagger.android.AndroidInjector;
import dagger.android.DaggerApplication_MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;
import dagger.android.support.DaggerFragment_MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;

import java.util.Collections;
import java.util.Map;

import javax.inject.Provider;

/**
 * Root component behind ApplicationComponent, and the only place MyApplication gets its
 * dispatching injector. All provider fields are set once in initialize, called from the private
 * constructor, so every later map, factory or injection call can rely on them being non-null.
 * Subcomponent classes are inner, non-static classes, so they read provideRepoProvider and
 * dispatchingAndroidInjectorOfObject() from the enclosing component rather than keeping their own
 * copies.
 */
@SuppressWarnings("unchecked")
public final class DaggerApplicationComponent implements ApplicationComponent {
  /**
   * Memoised by DoubleCheck, so the first get() builds the Repository and later calls return that
   * same object. Every view-model provider in the three activity subcomponents reads this one
   * field, so all of them share a single repository per component.
   */
  private Provider<Repository> provideRepoProvider;

  /**
   * Returns the MyApplication passed to the builder on every get(); its only use is as the
   * repository factory's input.
   */
  private Provider<MyApplication> seedInstanceProvider;

  /**
   * This field and the ten after it each hold an anonymous provider that returns a new, stateless
   * factory object on every get(). They are read only when building the class-keyed map, so each
   * new activity or fragment type needs a field here, a provider in initialize, a factory class, a
   * subcomponent class and a put in that map.
   */
  private Provider<ActivityModule_ProvideMainActivity.MainActivitySubcomponent.Factory>
      mainActivitySubcomponentFactoryProvider;

  private Provider<ActivityModule_ProvideWebActivity.WebActivitySubcomponent.Factory>
      webActivitySubcomponentFactoryProvider;

  private Provider<ActivityModule_ProvideChatActivity.ChatActivitySubcomponent.Factory>
      chatActivitySubcomponentFactoryProvider;

  private Provider<ActivityModule_ProvideLoadingActivity.LoadingActivitySubcomponent.Factory>
      loadingActivitySubcomponentFactoryProvider;

  private Provider<ActivityModule_ProvideRegActivity.RegActivitySubcomponent.Factory>
      regActivitySubcomponentFactoryProvider;

  private Provider<ActivityModule_ProvidePersonFragment.PersonFragmentSubcomponent.Factory>
      personFragmentSubcomponentFactoryProvider;

  private Provider<ActivityModule_ProvideChatListFragment.ChatListFragmentSubcomponent.Factory>
      chatListFragmentSubcomponentFactoryProvider;

  private Provider<ActivityModule_ProvideLikedListFragment.LikedListFragmentSubcomponent.Factory>
      likedListFragmentSubcomponentFactoryProvider;

  private Provider<ActivityModule_ProvideLoginActivity.LoginActivitySubcomponent.Factory>
      loginActivitySubcomponentFactoryProvider;

  private Provider<ActivityModule_ProvideProfileFragment.ProfileFragmentSubcomponent.Factory>
      profileFragmentSubcomponentFactoryProvider;

  private Provider<ActivityModule_ProvideEditProfileFragment.EditProfileFragmentSubcomponent.Factory>
      editProfileFragmentSubcomponentFactoryProvider;

  /**
   * Private so that components come only from Builder.build, which has already checked that the
   * application is non-null.
   */
  private DaggerApplicationComponent(RepositoryModule module, MyApplication application) {
    initialize(module, application);

  }

  /**
   * Each call returns a fresh Builder with no application set; seedInstance must be called before
   * build.
   */
  public static ApplicationComponent.Builder builder() {
    return new Builder();
  }

  /**
   * Keys are the concrete activity and fragment classes and values are providers of their
   * subcomponent factories. The raw Provider casts are needed because Java generics do not treat
   * Provider of a specific factory type as a Provider of AndroidInjector.Factory. The size hint of
   * 11 matches the eleven puts. A class missing from this map has no factory for the dispatcher to
   * find.
   */
  private Map<Class<?>, Provider<AndroidInjector.Factory<?>>>
      mapOfClassOfAndProviderOfAndroidInjectorFactoryOf() {
    return MapBuilder.<Class<?>, Provider<AndroidInjector.Factory<?>>>newMapBuilder(11)
        .put(MainActivity.class, (Provider) mainActivitySubcomponentFactoryProvider)
        .put(WebActivity.class, (Provider) webActivitySubcomponentFactoryProvider)
        .put(ChatActivity.class, (Provider) chatActivitySubcomponentFactoryProvider)
        .put(LoadingActivity.class, (Provider) loadingActivitySubcomponentFactoryProvider)
        .put(RegActivity.class, (Provider) regActivitySubcomponentFactoryProvider)
        .put(PersonFragment.class, (Provider) personFragmentSubcomponentFactoryProvider)
        .put(ChatListFragment.class, (Provider) chatListFragmentSubcomponentFactoryProvider)
        .put(LikedListFragment.class, (Provider) likedListFragmentSubcomponentFactoryProvider)
        .put(LoginActivity.class, (Provider) loginActivitySubcomponentFactoryProvider)
        .put(ProfileFragment.class, (Provider) profileFragmentSubcomponentFactoryProvider)
        .put(EditProfileFragment.class, (Provider) editProfileFragmentSubcomponentFactoryProvider)
        .build();
  }

  /**
   * A new map and a new dispatcher are built on every call, including each subcomponent injection.
   * The lookup behaviour stays the same because the underlying providers are the same fields. The
   * second map, keyed by String, is empty, so lookups depend only on the class map.
   */
  private DispatchingAndroidInjector<Object> dispatchingAndroidInjectorOfObject() {
    return DispatchingAndroidInjector_Factory.newInstance(
        mapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), Collections.<String, Provider<AndroidInjector.Factory<?>>>emptyMap());
  }

  /**
   * Order matters only at the end: seedInstanceProvider must be assigned before
   * provideRepoProvider. The repository factory receives the current field value when it is
   * created, so swapping those two lines would pass it null. The factory providers above depend on
   * nothing, so their order is free.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final RepositoryModule module, final MyApplication application) {
    // The factory created here is an inner class bound to this component. Subcomponents built
    // through it therefore share this component's repository provider and dispatcher.
    this.mainActivitySubcomponentFactoryProvider = new Provider<ActivityModule_ProvideMainActivity.MainActivitySubcomponent.Factory>() {
      @Override
      public ActivityModule_ProvideMainActivity.MainActivitySubcomponent.Factory get() {
        return new MainActivitySubcomponentFactory();
      }
    };;

    this.webActivitySubcomponentFactoryProvider = new Provider<ActivityModule_ProvideWebActivity.WebActivitySubcomponent.Factory>() {
      @Override
      public ActivityModule_ProvideWebActivity.WebActivitySubcomponent.Factory get() {
        return new WebActivitySubcomponentFactory();
      }
    };;

    this.chatActivitySubcomponentFactoryProvider = new Provider<ActivityModule_ProvideChatActivity.ChatActivitySubcomponent.Factory>() {
      @Override
      public ActivityModule_ProvideChatActivity.ChatActivitySubcomponent.Factory get() {
        return new ChatActivitySubcomponentFactory();
      }
    };;

    this.loadingActivitySubcomponentFactoryProvider = new Provider<ActivityModule_ProvideLoadingActivity.LoadingActivitySubcomponent.Factory>() {
      @Override
      public ActivityModule_ProvideLoadingActivity.LoadingActivitySubcomponent.Factory get() {
        return new LoadingActivitySubcomponentFactory();
      }
    };;

    this.regActivitySubcomponentFactoryProvider = new Provider<ActivityModule_ProvideRegActivity.RegActivitySubcomponent.Factory>() {
      @Override
      public ActivityModule_ProvideRegActivity.RegActivitySubcomponent.Factory get() {
        return new RegActivitySubcomponentFactory();
      }
    };;

    this.personFragmentSubcomponentFactoryProvider = new Provider<ActivityModule_ProvidePersonFragment.PersonFragmentSubcomponent.Factory>() {
      @Override
      public ActivityModule_ProvidePersonFragment.PersonFragmentSubcomponent.Factory get() {
        return new PersonFragmentSubcomponentFactory();
      }
    };;

    this.chatListFragmentSubcomponentFactoryProvider = new Provider<ActivityModule_ProvideChatListFragment.ChatListFragmentSubcomponent.Factory>() {
      @Override
      public ActivityModule_ProvideChatListFragment.ChatListFragmentSubcomponent.Factory get() {
        return new ChatListFragmentSubcomponentFactory();
      }
    };;

    this.likedListFragmentSubcomponentFactoryProvider = new Provider<ActivityModule_ProvideLikedListFragment.LikedListFragmentSubcomponent.Factory>() {
      @Override
      public ActivityModule_ProvideLikedListFragment.LikedListFragmentSubcomponent.Factory get() {
        return new LikedListFragmentSubcomponentFactory();
      }
    };;

    this.loginActivitySubcomponentFactoryProvider = new Provider<ActivityModule_ProvideLoginActivity.LoginActivitySubcomponent.Factory>() {
      @Override
      public ActivityModule_ProvideLoginActivity.LoginActivitySubcomponent.Factory get() {
        return new LoginActivitySubcomponentFactory();
      }
    };;

    this.profileFragmentSubcomponentFactoryProvider = new Provider<ActivityModule_ProvideProfileFragment.ProfileFragmentSubcomponent.Factory>() {
      @Override
      public ActivityModule_ProvideProfileFragment.ProfileFragmentSubcomponent.Factory get() {
        return new ProfileFragmentSubcomponentFactory();
      }
    };;

    this.editProfileFragmentSubcomponentFactoryProvider = new Provider<ActivityModule_ProvideEditProfileFragment.EditProfileFragmentSubcomponent.Factory>() {
      @Override
      public ActivityModule_ProvideEditProfileFragment.EditProfileFragmentSubcomponent.Factory get() {
        return new EditProfileFragmentSubcomponentFactory();
      }
    };;

    // The builder has already rejected a null application, so this provider always yields a real
    // MyApplication.
    this.seedInstanceProvider = InstanceFactory.create(application);
    // DoubleCheck wraps the plain factory with lazy, lock-guarded caching. The repository is not
    // created until the first view model that needs it is built, and concurrent first calls still
    // produce one instance.
    this.provideRepoProvider =
        DoubleCheck.provider(
            RepositoryModule_ProvideRepoFactory.create(module, seedInstanceProvider));
  }

  /**
   * Entry point for the application object. It gives the application the dispatcher that later
   * routes each activity or fragment class to its subcomponent factory.
   */
  @Override
  public void inject(MyApplication application) {
    injectMyApplication(application);
  }

  /**
   * The returned instance is ignored by inject; the method exists so the member injection happens
   * in one place.
   */
  private MyApplication injectMyApplication(MyApplication instance) {
    DaggerApplication_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
    return instance;
  }

  /**
   * Example of how each of the eleven factories works: checkNotNull throws NullPointerException
   * for a null activity before any subcomponent exists. Otherwise every create call returns a new
   * subcomponent, so no subcomponent is reused between two injections.
   */
  private final class MainActivitySubcomponentFactory implements ActivityModule_ProvideMainActivity.MainActivitySubcomponent.Factory {
    @Override
    public ActivityModule_ProvideMainActivity.MainActivitySubcomponent create(MainActivity activity) {
      Preconditions.checkNotNull(activity);
      return new MainActivitySubcomponentImpl(activity);
    }
  }

  /**
   * Same contract as the MainActivity factory, but the subcomponent it returns also gives
   * WebActivity a ViewModelFactory.
   */
  private final class WebActivitySubcomponentFactory implements ActivityModule_ProvideWebActivity.WebActivitySubcomponent.Factory {
    @Override
    public ActivityModule_ProvideWebActivity.WebActivitySubcomponent create(WebActivity activity) {
      Preconditions.checkNotNull(activity);
      return new WebActivitySubcomponentImpl(activity);
    }
  }

  /**
   * Same contract as the MainActivity factory, but the subcomponent it returns also gives
   * ChatActivity a ViewModelFactory.
   */
  private final class ChatActivitySubcomponentFactory implements ActivityModule_ProvideChatActivity.ChatActivitySubcomponent.Factory {
    @Override
    public ActivityModule_ProvideChatActivity.ChatActivitySubcomponent create(ChatActivity activity) {
      Preconditions.checkNotNull(activity);
      return new ChatActivitySubcomponentImpl(activity);
    }
  }

  /**
   * Rejects null, then returns a subcomponent that sets only the dispatching injector.
   */
  private final class LoadingActivitySubcomponentFactory implements ActivityModule_ProvideLoadingActivity.LoadingActivitySubcomponent.Factory {
    @Override
    public ActivityModule_ProvideLoadingActivity.LoadingActivitySubcomponent create(LoadingActivity activity) {
      Preconditions.checkNotNull(activity);
      return new LoadingActivitySubcomponentImpl(activity);
    }
  }

  private final class RegActivitySubcomponentFactory implements ActivityModule_ProvideRegActivity.RegActivitySubcomponent.Factory {
    @Override
    public ActivityModule_ProvideRegActivity.RegActivitySubcomponent create(RegActivity activity) {
      Preconditions.checkNotNull(activity);
      return new RegActivitySubcomponentImpl(activity);
    }
  }

  /**
   * Fragment factories follow the same null check. Their subcomponents inject through the fragment
   * members injector rather than the activity one.
   */
  private final class PersonFragmentSubcomponentFactory implements ActivityModule_ProvidePersonFragment.PersonFragmentSubcomponent.Factory {
    @Override
    public ActivityModule_ProvidePersonFragment.PersonFragmentSubcomponent create(PersonFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new PersonFragmentSubcomponentImpl(fragment);
    }
  }

  private final class ChatListFragmentSubcomponentFactory implements ActivityModule_ProvideChatListFragment.ChatListFragmentSubcomponent.Factory {
    @Override
    public ActivityModule_ProvideChatListFragment.ChatListFragmentSubcomponent create(ChatListFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new ChatListFragmentSubcomponentImpl(fragment);
    }
  }

  private final class LikedListFragmentSubcomponentFactory implements ActivityModule_ProvideLikedListFragment.LikedListFragmentSubcomponent.Factory {
    @Override
    public ActivityModule_ProvideLikedListFragment.LikedListFragmentSubcomponent create(LikedListFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new LikedListFragmentSubcomponentImpl(fragment);
    }
  }

  private final class LoginActivitySubcomponentFactory implements ActivityModule_ProvideLoginActivity.LoginActivitySubcomponent.Factory {
    @Override
    public ActivityModule_ProvideLoginActivity.LoginActivitySubcomponent create(LoginActivity activity) {
      Preconditions.checkNotNull(activity);
      return new LoginActivitySubcomponentImpl(activity);
    }
  }

  private final class ProfileFragmentSubcomponentFactory implements ActivityModule_ProvideProfileFragment.ProfileFragmentSubcomponent.Factory {
    @Override
    public ActivityModule_ProvideProfileFragment.ProfileFragmentSubcomponent create(ProfileFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new ProfileFragmentSubcomponentImpl(fragment);
    }
  }

  private final class EditProfileFragmentSubcomponentFactory implements ActivityModule_ProvideEditProfileFragment.EditProfileFragmentSubcomponent.Factory {
    @Override
    public ActivityModule_ProvideEditProfileFragment.EditProfileFragmentSubcomponent create(EditProfileFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new EditProfileFragmentSubcomponentImpl(fragment);
    }
  }

  /**
   * Holds three view-model providers built from the shared repository. Each injection gets a new
   * ViewModelFactory backed by a map with those three entries.
   */
  private final class MainActivitySubcomponentImpl implements ActivityModule_ProvideMainActivity.MainActivitySubcomponent {
    /**
     * These providers are not memoised, so each get() on one of them builds a new view model from
     * the single shared repository.
     */
    private Provider<MainViewModel> mainViewModelProvider;

    private Provider<WebViewModel> webViewModelProvider;

    private Provider<ChatViewModel> chatViewModelProvider;

    private MainActivitySubcomponentImpl(MainActivity activity) {

      initialize(activity);

    }

    /**
     * The map holds exactly three entries, one per view-model class. A view model class absent
     * from this map has no provider here for the ViewModelFactory to receive.
     */
    private Map<Class<? extends ViewModel>, Provider<ViewModel>>
        mapOfClassOfAndProviderOfViewModel() {
      return MapBuilder.<Class<? extends ViewModel>, Provider<ViewModel>>newMapBuilder(3)
          .put(WebViewModel.class, (Provider) webViewModelProvider)
          .put(MainViewModel.class, (Provider) mainViewModelProvider)
          .put(ChatViewModel.class, (Provider) chatViewModelProvider)
          .build();
    }

    /**
     * A new factory instance for each injection, wrapping a new map over the same three providers.
     */
    private ViewModelFactory viewModelFactory() {
      return new ViewModelFactory(
          mapOfClassOfAndProviderOfViewModel());
    }

    /**
     * The activity argument is unused. The three providers depend only on provideRepoProvider,
     * which the outer initialize has already set before any factory can create this subcomponent,
     * so their relative order does not matter.
     */
    @SuppressWarnings("unchecked")
    private void initialize(MainActivity activity) {
      this.webViewModelProvider = WebViewModel_Factory.create(provideRepoProvider);;

      this.mainViewModelProvider = MainViewModel_Factory.create(provideRepoProvider);;

      this.chatViewModelProvider = ChatViewModel_Factory.create(provideRepoProvider);;

    }

    @Override
    public void inject(MainActivity activity) {
      injectMainActivity(activity);
    }

    /**
     * Sets the activity's dispatching injector first, so anything it injects further, such as
     * fragments, can be routed. It then sets the ViewModelFactory that
     * MainActivity_MembersInjector writes into the activity.
     */
    private MainActivity injectMainActivity(MainActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
      MainActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactory());
      return instance;
    }
  }

  /**
   * Duplicates the MainActivity subcomponent: same three view-model providers and same map. A
   * change to the view-model set must be made in each of the three activity subcomponents
   * separately.
   */
  private final class WebActivitySubcomponentImpl implements ActivityModule_ProvideWebActivity.WebActivitySubcomponent {
    private Provider<MainViewModel> mainViewModelProvider;

    private Provider<WebViewModel> webViewModelProvider;

    private Provider<ChatViewModel> chatViewModelProvider;

    private WebActivitySubcomponentImpl(WebActivity activity) {

      initialize(activity);

    }

    private Map<Class<? extends ViewModel>, Provider<ViewModel>>
        mapOfClassOfAndProviderOfViewModel() {
      return MapBuilder.<Class<? extends ViewModel>, Provider<ViewModel>>newMapBuilder(3)
          .put(WebViewModel.class, (Provider) webViewModelProvider)
          .put(MainViewModel.class, (Provider) mainViewModelProvider)
          .put(ChatViewModel.class, (Provider) chatViewModelProvider)
          .build();
    }

    private ViewModelFactory viewModelFactory() {
      return new ViewModelFactory(
          mapOfClassOfAndProviderOfViewModel());
    }

    @SuppressWarnings("unchecked")
    private void initialize(WebActivity activity) {
      this.webViewModelProvider = WebViewModel_Factory.create(provideRepoProvider);;

      this.mainViewModelProvider = MainViewModel_Factory.create(provideRepoProvider);;

      this.chatViewModelProvider = ChatViewModel_Factory.create(provideRepoProvider);;

    }

    @Override
    public void inject(WebActivity activity) {
      injectWebActivity(activity);
    }

    /**
     * Same two-step injection as MainActivity: dispatcher, then ViewModelFactory.
     */
    private WebActivity injectWebActivity(WebActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
      WebActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactory());
      return instance;
    }
  }

  /**
   * Third copy of the three-view-model setup, used for ChatActivity.
   */
  private final class ChatActivitySubcomponentImpl implements ActivityModule_ProvideChatActivity.ChatActivitySubcomponent {
    private Provider<MainViewModel> mainViewModelProvider;

    private Provider<WebViewModel> webViewModelProvider;

    private Provider<ChatViewModel> chatViewModelProvider;

    private ChatActivitySubcomponentImpl(ChatActivity activity) {

      initialize(activity);

    }

    private Map<Class<? extends ViewModel>, Provider<ViewModel>>
        mapOfClassOfAndProviderOfViewModel() {
      return MapBuilder.<Class<? extends ViewModel>, Provider<ViewModel>>newMapBuilder(3)
          .put(WebViewModel.class, (Provider) webViewModelProvider)
          .put(MainViewModel.class, (Provider) mainViewModelProvider)
          .put(ChatViewModel.class, (Provider) chatViewModelProvider)
          .build();
    }

    private ViewModelFactory viewModelFactory() {
      return new ViewModelFactory(
          mapOfClassOfAndProviderOfViewModel());
    }

    @SuppressWarnings("unchecked")
    private void initialize(ChatActivity activity) {
      this.webViewModelProvider = WebViewModel_Factory.create(provideRepoProvider);;

      this.mainViewModelProvider = MainViewModel_Factory.create(provideRepoProvider);;

      this.chatViewModelProvider = ChatViewModel_Factory.create(provideRepoProvider);;

    }

    @Override
    public void inject(ChatActivity activity) {
      injectChatActivity(activity);
    }

    /**
     * Same two-step injection as the other activity subcomponents, using
     * ChatActivity_MembersInjector for the factory.
     */
    private ChatActivity injectChatActivity(ChatActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
      ChatActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactory());
      return instance;
    }
  }

  /**
   * Keeps no state and ignores the activity it is built with. Its injection sets only the
   * dispatching injector, so LoadingActivity receives no ViewModelFactory here.
   */
  private final class LoadingActivitySubcomponentImpl implements ActivityModule_ProvideLoadingActivity.LoadingActivitySubcomponent {
    private LoadingActivitySubcomponentImpl(LoadingActivity activity) {

    }

    @Override
    public void inject(LoadingActivity activity) {
      injectLoadingActivity(activity);
    }

    private LoadingActivity injectLoadingActivity(LoadingActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
      return instance;
    }
  }

  /**
   * Same stateless pattern as the loading subcomponent: only the dispatching injector is set on
   * RegActivity.
   */
  private final class RegActivitySubcomponentImpl implements ActivityModule_ProvideRegActivity.RegActivitySubcomponent {
    private RegActivitySubcomponentImpl(RegActivity activity) {

    }

    @Override
    public void inject(RegActivity activity) {
      injectRegActivity(activity);
    }

    private RegActivity injectRegActivity(RegActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
      return instance;
    }
  }

  /**
   * Fragment subcomponents keep no state. They inject through DaggerFragment_MembersInjector,
   * giving the fragment the same dispatcher that the application and activities receive.
   */
  private final class PersonFragmentSubcomponentImpl implements ActivityModule_ProvidePersonFragment.PersonFragmentSubcomponent {
    private PersonFragmentSubcomponentImpl(PersonFragment fragment) {

    }

    @Override
    public void inject(PersonFragment fragment) {
      injectPersonFragment(fragment);
    }

    private PersonFragment injectPersonFragment(PersonFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
      return instance;
    }
  }

  /**
   * Stateless; only the dispatcher is set on ChatListFragment.
   */
  private final class ChatListFragmentSubcomponentImpl implements ActivityModule_ProvideChatListFragment.ChatListFragmentSubcomponent {
    private ChatListFragmentSubcomponentImpl(ChatListFragment fragment) {

    }

    @Override
    public void inject(ChatListFragment fragment) {
      injectChatListFragment(fragment);
    }

    private ChatListFragment injectChatListFragment(ChatListFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
      return instance;
    }
  }

  /**
   * Stateless; only the dispatcher is set on LikedListFragment.
   */
  private final class LikedListFragmentSubcomponentImpl implements ActivityModule_ProvideLikedListFragment.LikedListFragmentSubcomponent {
    private LikedListFragmentSubcomponentImpl(LikedListFragment fragment) {

    }

    @Override
    public void inject(LikedListFragment fragment) {
      injectLikedListFragment(fragment);
    }

    private LikedListFragment injectLikedListFragment(LikedListFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
      return instance;
    }
  }

  /**
   * Stateless activity subcomponent; LoginActivity, like RegActivity and LoadingActivity, gets no
   * ViewModelFactory from this component.
   */
  private final class LoginActivitySubcomponentImpl implements ActivityModule_ProvideLoginActivity.LoginActivitySubcomponent {
    private LoginActivitySubcomponentImpl(LoginActivity activity) {

    }

    @Override
    public void inject(LoginActivity activity) {
      injectLoginActivity(activity);
    }

    private LoginActivity injectLoginActivity(LoginActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
      return instance;
    }
  }

  /**
   * Stateless; only the dispatcher is set on ProfileFragment.
   */
  private final class ProfileFragmentSubcomponentImpl implements ActivityModule_ProvideProfileFragment.ProfileFragmentSubcomponent {
    private ProfileFragmentSubcomponentImpl(ProfileFragment fragment) {

    }

    @Override
    public void inject(ProfileFragment fragment) {
      injectProfileFragment(fragment);
    }

    private ProfileFragment injectProfileFragment(ProfileFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
      return instance;
    }
  }

  /**
   * Stateless; only the dispatcher is set on EditProfileFragment, the last of the eleven mapped
   * classes.
   */
  private final class EditProfileFragmentSubcomponentImpl implements ActivityModule_ProvideEditProfileFragment.EditProfileFragmentSubcomponent {
    private EditProfileFragmentSubcomponentImpl(EditProfileFragment fragment) {

    }

    @Override
    public void inject(EditProfileFragment fragment) {
      injectEditProfileFragment(fragment);
    }

    private EditProfileFragment injectEditProfileFragment(EditProfileFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
      return instance;
    }
  }

  /**
   * Collects the single required input, the application, and then constructs the component.
   */
  private static final class Builder extends ApplicationComponent.Builder {
    /**
     * Stays null until seedInstance is called. build checks it rather than relying on call order.
     */
    private MyApplication seedInstance;

    @Override
    public void seedInstance(MyApplication instance) {
      // A null application fails here with NullPointerException, at the point of the wrong call
      // rather than later during build.
      this.seedInstance = Preconditions.checkNotNull(instance);
    }

    @Override
    public ApplicationComponent build() {
      // Throws IllegalStateException if seedInstance was never called, so a component is never
      // built around a missing application.
      Preconditions.checkBuilderRequirement(seedInstance, MyApplication.class);
      // Each build creates its own RepositoryModule and component. Two components therefore hold
      // separate repository providers and never share a Repository.
      return new DaggerApplicationComponent(new RepositoryModule(), seedInstance);
    }
  }
}
